/*
 * Opens game.db at schema version 1 with a gamename table of title, subtitle, image URL, package
 * name and local path keyed by OID; onUpgrade does nothing.
 */
package com.box.assistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameNameDbHelper extends SQLiteOpenHelper{

    public GameNameDbHelper(Context context) {
        super(context, "game.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // OID is the primary key, so a second row with the same OID fails unless the insert uses a
        // conflict policy.
        db.execSQL("create table gamename(OID varchar(255) primary key,title varchar(255) null,subTitle varchar(255) null,imgUrl varchar(255) null,pkgName varchar(255) null,localPath varchar(255) null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
