package com.melbezo.download.providers.downloads;

import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one row of the provider over HTTP into its _data file. A row that already holds bytes
 * asks the server for the rest (Range). Progress is written about twice a second; the end status
 * is 200 or an error code (4xx/5xx from the server, 400 for a URL that cannot be requested, 495
 * when the transfer breaks).
 */
class DownloadThread implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final DownloadProvider provider;
    private final long id;
    private volatile boolean canceled;
    private volatile Call call;

    DownloadThread(DownloadProvider provider, long id) {
        this.provider = provider;
        this.id = id;
    }

    /** Stops the transfer; the status stays what the canceller wrote. */
    void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void run() {
        try {
            ContentValues row = provider.read(id);
            ContentValues runningValues = new ContentValues();
            runningValues.put(Downloads.Table.STATUS, Downloads.Impl.STATUS_RUNNING);
            if (row == null || !provider.write(id, this, Downloads.Impl.STATUS_PENDING, runningValues)) {
                return;
            }
            long[] bytes = {row.getAsLong(Downloads.Table.CURRENT_BYTES), row.getAsLong(Downloads.Table.TOTAL_BYTES)};
            provider.showNotification(id, this, row, bytes);
            int status;
            try {
                status = transfer(row, bytes);
            } catch (IOException e) {
                status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            }
            if (canceled) {
                return;
            }
            ContentValues end = new ContentValues();
            end.put(Downloads.Table.STATUS, status);
            end.put(Downloads.Table.CURRENT_BYTES, bytes[0]);
            end.put(Downloads.Table.TOTAL_BYTES, bytes[1]);
            if (provider.write(id, this, Downloads.Impl.STATUS_RUNNING, end)) {
                provider.sendComplete(id, row.getAsString(Downloads.Table.EXTRAS));
            }
        } finally {
            provider.release(id, this);
        }
    }

    /** bytes holds {current, total} and is kept up to date; returns the end status. */
    private int transfer(ContentValues row, long[] bytes) throws IOException {
        HttpUrl url = HttpUrl.parse(row.getAsString(Downloads.Table.URI));
        if (url == null) {
            return Downloads.Impl.STATUS_BAD_REQUEST;
        }
        File file = new File(row.getAsString(Downloads.Table.DATA));
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return Downloads.Impl.STATUS_FILE_ERROR;
        }
        long offset = Math.min(bytes[0], file.length());
        Request.Builder builder = new Request.Builder().url(url);
        String headers = row.getAsString(Downloads.Table.HEADERS);
        if (headers != null) {
            for (String line : headers.split("\n")) {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    // HTTP header values are ASCII, so printable ASCII is sent as it is and anything else percent-encoded.
                    builder.addHeader(line.substring(0, colon),
                            Uri.encode(line.substring(colon + 2), " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~"));
                }
            }
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        call = provider.client.newCall(builder.build());
        if (canceled) {
            return Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
        try (Response response = call.execute()) {
            int code = response.code();
            if (code == 200) {
                offset = 0; // the server sends the whole file
            } else if (code != 206) {
                return Downloads.Impl.isStatusError(code) ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            bytes[0] = offset;
            bytes[1] = length < 0 ? -1 : offset + length;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                long lastWrite = System.nanoTime() / 1000000 - PROGRESS_INTERVAL_MS;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (canceled) {
                        return Downloads.Impl.STATUS_PAUSED_BY_APP;
                    }
                    out.write(buffer, 0, read);
                    bytes[0] += read;
                    long now = System.nanoTime() / 1000000;
                    if (now - lastWrite >= PROGRESS_INTERVAL_MS) {
                        lastWrite = now;
                        ContentValues progress = new ContentValues();
                        progress.put(Downloads.Table.CURRENT_BYTES, bytes[0]);
                        progress.put(Downloads.Table.TOTAL_BYTES, bytes[1]);
                        if (provider.write(id, this, Downloads.Impl.STATUS_RUNNING, progress)) {
                            provider.showNotification(id, this, row, bytes);
                        }
                    }
                }
            }
            if (bytes[1] < 0) {
                bytes[1] = bytes[0];
            }
            return bytes[0] == bytes[1] ? Downloads.Impl.STATUS_SUCCESS : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        }
    }
}
