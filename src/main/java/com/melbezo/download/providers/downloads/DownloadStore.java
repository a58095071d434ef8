package com.melbezo.download.providers.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The database behind the download provider: one table of the columns named in Downloads.Table.
 */
public class DownloadStore extends SQLiteOpenHelper {

    /** The rows of the download table, as the provider serves them. */
    public static final class Entries {
        public static final Uri CONTENT_URI = Downloads.Table.CONTENT_URI;
    }

    DownloadStore(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Downloads.Table.TABLE_NAME + " ("
                + Downloads.Table._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Downloads.Table.URI + " TEXT, "
                + Downloads.Table.TITLE + " TEXT, "
                + Downloads.Table.DESCRIPTION + " TEXT, "
                + Downloads.Table.MIMETYPE + " TEXT, "
                + Downloads.Table.VISIBILITY + " INTEGER, "
                + Downloads.Table.EXTRAS + " TEXT, "
                + Downloads.Table.HEADERS + " TEXT, "
                + Downloads.Table.DATA + " TEXT, "
                + Downloads.Table.STATUS + " INTEGER, "
                + Downloads.Table.TOTAL_BYTES + " INTEGER, "
                + Downloads.Table.CURRENT_BYTES + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
