package com.melbezo.download.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the download provider: queues requests, reads them back and pauses, resumes, restarts
 * or removes them. The provider's worker does the transfer.
 */
public class DownloadManager {

    private final ContentResolver resolver;

    /** packageName is the app the downloads belong to; the provider serves this app alone. */
    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
    }

    /** Queues the request and returns its id, the key of all other calls. */
    public long enqueue(Request request) {
        ContentValues values = request.toContentValues();
        Uri row = resolver.insert(Downloads.Table.CONTENT_URI, values);
        return ContentUris.parseId(row);
    }

    /**
     * Rows of the requested downloads with the columns _id, title, description, uri, status,
     * total_size, bytes_so_far and local_uri. status holds 1 pending, 2 running, 4 paused, 8 done,
     * 16 failed.
     */
    public Cursor query(Query query) {
        String[] projection = {
                Downloads.Table._ID,
                Downloads.Table.TITLE,
                Downloads.Table.DESCRIPTION,
                Downloads.Table.URI,
                Downloads.Table.STATUS,
                Downloads.Table.TOTAL_BYTES + " AS total_size",
                Downloads.Table.CURRENT_BYTES + " AS bytes_so_far",
                "'file://' || " + Downloads.Table.DATA + " AS local_uri"};
        Cursor cursor = resolver.query(Downloads.Table.CONTENT_URI, projection,
                query.selection(), query.selectionArgs(), Downloads.Table._ID);
        if (cursor == null) {
            return null;
        }
        final int statusColumn = cursor.getColumnIndexOrThrow(Downloads.Table.STATUS);
        return new CursorWrapper(cursor) {
            @Override
            public int getInt(int columnIndex) {
                int value = super.getInt(columnIndex);
                return columnIndex == statusColumn ? translateStatus(value) : value;
            }
        };
    }

    /** The raw status as the app's DownloadHelper.mapDownloadStatus reads it. */
    private static int translateStatus(int status) {
        switch (status) {
            case Downloads.Impl.STATUS_PENDING:
                return 1;
            case Downloads.Impl.STATUS_RUNNING:
                return 2;
            case Downloads.Impl.STATUS_PAUSED_BY_APP:
                return 4;
            case Downloads.Impl.STATUS_SUCCESS:
                return 8;
            default:
                return 16;
        }
    }

    /** Pauses a pending or running download; returns the number of rows changed. */
    public int pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_PAUSED_BY_APP);
        return resolver.update(Downloads.Table.CONTENT_URI, values,
                Downloads.Table._ID + "=? AND " + Downloads.Table.STATUS + " IN (?,?)",
                new String[]{String.valueOf(id), String.valueOf(Downloads.Impl.STATUS_PENDING),
                        String.valueOf(Downloads.Impl.STATUS_RUNNING)});
    }

    /** Continues a paused download from the bytes it has; returns the number of rows changed. */
    public int resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_PENDING);
        return resolver.update(Downloads.Table.CONTENT_URI, values,
                Downloads.Table._ID + "=? AND " + Downloads.Table.STATUS + "=?",
                new String[]{String.valueOf(id), String.valueOf(Downloads.Impl.STATUS_PAUSED_BY_APP)});
    }

    /** Downloads a finished or failed download again from the start; returns the number of rows changed. */
    public int restartDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_PENDING);
        values.put(Downloads.Table.CURRENT_BYTES, 0);
        values.put(Downloads.Table.TOTAL_BYTES, -1);
        return resolver.update(Downloads.Table.CONTENT_URI, values,
                Downloads.Table._ID + "=? AND " + Downloads.Table.STATUS + ">=?",
                new String[]{String.valueOf(id), String.valueOf(Downloads.Impl.STATUS_SUCCESS)});
    }

    /** Stops the downloads and deletes their rows and files; returns the number of rows removed. */
    public int removeDownloads(long[] ids) {
        Query query = new Query();
        query.setFilterByIds(ids);
        return resolver.delete(Downloads.Table.CONTENT_URI, query.selection(), query.selectionArgs());
    }

    /** One file to download. */
    public static class Request {
        private final Uri uri;
        private CharSequence title;
        private CharSequence description;
        private String mimeType;
        private int visibility;
        private DownloadExtras extras;
        private final List<String> headers = new ArrayList<>();

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Request setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /** 0 shows the download in the notification area while it runs. */
        public Request setNotificationVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Request setExtras(DownloadExtras extras) {
            this.extras = extras;
            return this;
        }

        /** Sent with the HTTP request. */
        public Request addRequestHeader(String header, String value) {
            headers.add(header + ": " + value);
            return this;
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(Downloads.Table.URI, uri.toString());
            values.put(Downloads.Table.TITLE, title == null ? null : title.toString());
            values.put(Downloads.Table.DESCRIPTION, description == null ? null : description.toString());
            values.put(Downloads.Table.MIMETYPE, mimeType);
            values.put(Downloads.Table.VISIBILITY, visibility);
            values.put(Downloads.Table.EXTRAS, extras == null ? null : extras.toString());
            StringBuilder lines = new StringBuilder();
            for (String header : headers) {
                lines.append(header).append('\n');
            }
            values.put(Downloads.Table.HEADERS, lines.toString());
            return values;
        }
    }

    /** Which downloads query() returns; all when no filter is set. */
    public static class Query {
        private long[] ids;

        public Query setFilterById(long id) {
            return setFilterByIds(new long[]{id});
        }

        public Query setFilterByIds(long[] ids) {
            this.ids = ids;
            return this;
        }

        String selection() {
            if (ids == null) {
                return null;
            }
            StringBuilder selection = new StringBuilder(Downloads.Table._ID + " IN (");
            for (int i = 0; i < ids.length; i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            return selection.append(')').toString();
        }

        String[] selectionArgs() {
            if (ids == null) {
                return null;
            }
            String[] args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                args[i] = String.valueOf(ids[i]);
            }
            return args;
        }
    }
}
