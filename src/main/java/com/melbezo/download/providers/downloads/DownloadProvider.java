package com.melbezo.download.providers.downloads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Serves the download table (Downloads.Table.CONTENT_URI) and runs one DownloadThread for each
 * row that is pending. Every change is announced on CONTENT_URI; a finished or failed download is
 * broadcast as com.melbezo.download.intent.action.DOWNLOAD_COMPLETE to this app. A running
 * download whose request asks for it (visibility 0) shows a notification with its title and
 * progress while it runs; a tap on it is broadcast as DOWNLOAD_NOTIFICATION_CLICKED to this app.
 */
public class DownloadProvider extends ContentProvider {

    private DownloadStore store;
    final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Long, DownloadThread> running = new HashMap<>();

    @Override
    public boolean onCreate() {
        store = new DownloadStore(getContext());
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("downloads", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // Downloads cut off when the process ended go on from where they were.
        for (long id : ids(Downloads.Table.STATUS + " IN (?,?)", new String[]{
                String.valueOf(Downloads.Impl.STATUS_PENDING), String.valueOf(Downloads.Impl.STATUS_RUNNING)})) {
            ContentValues values = new ContentValues();
            values.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_PENDING);
            update(Downloads.Table.CONTENT_URI, values, Downloads.Table._ID + "=?", new String[]{String.valueOf(id)});
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = store.getReadableDatabase().query(Downloads.Table.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.Table.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.melbezo.download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_PENDING);
        row.put(Downloads.Table.CURRENT_BYTES, 0);
        row.put(Downloads.Table.TOTAL_BYTES, -1);
        SQLiteDatabase db = store.getWritableDatabase();
        long id = db.insert(Downloads.Table.TABLE_NAME, null, row);
        ContentValues data = new ContentValues();
        data.put(Downloads.Table.DATA, destination(values.getAsString(Downloads.Table.URI), id).getPath());
        db.update(Downloads.Table.TABLE_NAME, data, Downloads.Table._ID + "=?", new String[]{String.valueOf(id)});
        notifyChange();
        start(id);
        return ContentUris.withAppendedId(Downloads.Table.CONTENT_URI, id);
    }

    /**
     * A row set back to pending starts its download again; a row moved to any other status than
     * running stops it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Long> ids = ids(selection, selectionArgs);
        int count = store.getWritableDatabase().update(Downloads.Table.TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        for (long id : ids) {
            int status = status(id);
            if (status == Downloads.Impl.STATUS_PENDING) {
                start(id);
            } else if (status != Downloads.Impl.STATUS_RUNNING) {
                stop(id);
            }
        }
        return count;
    }

    /** Stops the downloads and deletes their files along with their rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = store.getReadableDatabase().query(Downloads.Table.TABLE_NAME,
                new String[]{Downloads.Table._ID, Downloads.Table.DATA}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                stop(cursor.getLong(0));
                if (!cursor.isNull(1)) {
                    new File(cursor.getString(1)).delete();
                }
            }
        } finally {
            cursor.close();
        }
        int count = store.getWritableDatabase().delete(Downloads.Table.TABLE_NAME, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /** Downloads go to the app's external download folder, named after the URL's last segment. */
    private File destination(String url, long id) {
        Context context = getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return new File(dir, TextUtils.isEmpty(name) ? "download-" + id : name.replace('/', '_'));
    }

    private List<Long> ids(String selection, String[] selectionArgs) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = store.getReadableDatabase().query(Downloads.Table.TABLE_NAME,
                new String[]{Downloads.Table._ID}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    private int status(long id) {
        Cursor cursor = store.getReadableDatabase().query(Downloads.Table.TABLE_NAME,
                new String[]{Downloads.Table.STATUS}, Downloads.Table._ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private void start(long id) {
        synchronized (running) {
            if (running.containsKey(id)) {
                return;
            }
            DownloadThread thread = new DownloadThread(this, id);
            running.put(id, thread);
            executor.execute(thread);
        }
    }

    private void stop(long id) {
        DownloadThread thread;
        synchronized (running) {
            thread = running.remove(id);
            hideNotification(id);
        }
        if (thread != null) {
            thread.cancel();
        }
    }

    /** The row's columns, for the worker that owns it. */
    ContentValues read(long id) {
        Cursor cursor = store.getReadableDatabase().query(Downloads.Table.TABLE_NAME, null,
                Downloads.Table._ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.put(cursor.getColumnName(i), cursor.getString(i));
            }
            return values;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the worker's values when the row still has status expectedStatus and the worker was
     * not stopped; returns whether it did.
     */
    boolean write(long id, DownloadThread thread, int expectedStatus, ContentValues values) {
        int count;
        synchronized (running) {
            if (running.get(id) != thread) {
                return false;
            }
            count = store.getWritableDatabase().update(Downloads.Table.TABLE_NAME, values,
                    Downloads.Table._ID + "=? AND " + Downloads.Table.STATUS + "=?",
                    new String[]{String.valueOf(id), String.valueOf(expectedStatus)});
        }
        if (count > 0) {
            notifyChange();
        }
        return count > 0;
    }

    /** The worker has ended; its row leaves the running set. */
    void release(long id, DownloadThread thread) {
        synchronized (running) {
            if (running.get(id) == thread) {
                running.remove(id);
                hideNotification(id);
            }
        }
    }

    /** Shows the worker's progress in the notification area when its request asked for it. */
    void showNotification(long id, DownloadThread thread, ContentValues row, long[] bytes) {
        if (!"0".equals(row.getAsString(Downloads.Table.VISIBILITY))) {
            return;
        }
        Context context = getContext();
        Intent click = new Intent("com.melbezo.download.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        click.setPackage(context.getPackageName());
        click.putExtra("extra_download_id", id);
        click.putExtra("com.melbezo.downlaod.intent.extra_download_extra_uri", row.getAsString(Downloads.Table.EXTRAS));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "downloads")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(row.getAsString(Downloads.Table.TITLE))
                .setContentText(row.getAsString(Downloads.Table.DESCRIPTION))
                .setOngoing(true)
                .setProgress(100, bytes[1] > 0 ? (int) (bytes[0] * 100 / bytes[1]) : 0, bytes[1] <= 0)
                .setContentIntent(PendingIntent.getBroadcast(context, (int) id, click, PendingIntent.FLAG_UPDATE_CURRENT));
        synchronized (running) {
            if (running.get(id) == thread) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify("download", (int) id, builder.build());
            }
        }
    }

    private void hideNotification(long id) {
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel("download", (int) id);
    }

    /** Tells the app that a download finished or failed. */
    void sendComplete(long id, String extras) {
        Context context = getContext();
        Intent intent = new Intent("com.melbezo.download.intent.action.DOWNLOAD_COMPLETE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_download_id", id);
        intent.putExtra("com.melbezo.downlaod.intent.extra_download_extra_uri", extras);
        context.sendBroadcast(intent);
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.Table.CONTENT_URI, null);
    }
}
