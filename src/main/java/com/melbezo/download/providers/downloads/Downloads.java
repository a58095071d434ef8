package com.melbezo.download.providers.downloads;

import android.net.Uri;

/**
 * Contract of the download provider: where its table is found, its columns and its raw status
 * codes.
 */
public final class Downloads {

    public static final String AUTHORITY = "com.box.assistant.downloads";

    private Downloads() {
    }

    /** The table of downloads, one row per request; observers of CONTENT_URI see every change. */
    public static final class Table {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

        public static final String TABLE_NAME = "downloads";
        public static final String _ID = "_id";
        /** The requested URL. */
        public static final String URI = "uri";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String MIMETYPE = "mimetype";
        public static final String VISIBILITY = "visibility";
        /** The request's DownloadExtras, as DownloadExtras.toString() wrote them. */
        public static final String EXTRAS = "extras";
        /** The request's headers as "name: value" lines. */
        public static final String HEADERS = "headers";
        /** Path of the local file. */
        public static final String DATA = "_data";
        public static final String STATUS = "status";
        /** -1 until the server tells the length. */
        public static final String TOTAL_BYTES = "total_bytes";
        public static final String CURRENT_BYTES = "current_bytes";
    }

    /** Raw status codes kept in the table. */
    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_BAD_REQUEST = 400;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        /** 4xx and 5xx mean the download failed for good. */
        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}
