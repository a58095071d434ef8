/*
 * Downloads a URL into the app's files directory with OkHttp, resuming from the length of any file
 * already there by sending a Range header. download picks the target file and offset, then
 * enqueues the call. The background callback streams the body into the file at that offset.
 * Progress, success and failure are posted as messages to a main-thread handler, which calls the
 * listener. cancel sets a flag that the copy loop checks after each read, and cancels the call.
 */
package com.box.assistant.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.box.assistant.MyApplication;
import com.box.assistant.network.exception.OkHttpException;
import com.box.assistant.network.listener.DownloadListener2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    String url;
    int progress;
    private File downloadFile;
    protected final int status = -1;
    protected final String tag = "";
    private DownloadListener2 listener;
    private boolean canceled = false;
    private boolean paused = false;
    /**
     * Bound to the main looper so every listener callback runs on the UI thread. The message codes
     * are 1 for progress, 2 for success, 3 for failure and 5 to delete the file; a message with
     * code 4 matches no case and does nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listener.onProgress(url, (int) msg.obj);
                    break;
                case 2:
                    listener.onSuccess(url, (File) msg.obj);
                    break;
                case 3:
                    // An exception in msg.obj is passed on as the message; anything else reaches
                    // the listener as code -1 with an empty message.
                    listener.onFailure(url, new OkHttpException(-1, msg.obj instanceof Exception ? msg.obj.toString() : ""));
                    break;
                case 5:
                    File file = (File) msg.obj;
                    file.delete();
                    break;
            }
        }
    };

    /**
     * Static, so each new instance replaces the client shared by all instances.
     */
    private static OkHttpClient httpClient;
    private Call call;

    public FileDownloader() {
        httpClient = HttpClient.getInstance().getClient();
    }

    /**
     * call is only assigned by download, so this must come after a download has started.
     */
    public void cancel() {
        canceled = true;
        call.cancel();
    }

    /**
     * 下载文件
     *
     * @param url 请求地址
     */
    public void download(final String url, final DownloadListener2 listener) {
        this.listener = listener;
        this.url = url;
        // Also sets downloadFile, which the response callback writes to, so it has to run before
        // the call is enqueued. For example, an existing 1000-byte file gives "bytes=1000-".
        final long offset = resolveFileOffset(url);
        Request request = new Request.Builder()
                .header("RANGE", "bytes=" + offset + "-")
                .url(url)
                .build();
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloader.this.listener.onFailure(FileDownloader.this.url, new OkHttpException(status, e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; results reach the listener only through
                // handler messages.
                writeToFile(downloadFile, offset, response);
            }
        });
    }

    private void writeToFile(File file, long offset, Response response) {
        InputStream is = null;
        RandomAccessFile randomAccessFile = null;
        // A zero length is reported as failure code 3 with -1 as the object, so the listener gets
        // an empty message.
        double total = response.body().contentLength();
        if (total == 0) {
            handler.obtainMessage(3, -1).sendToTarget();
            return;
        }
        if (!response.isSuccessful()) {
            response.close();
            handler.obtainMessage(3, -1).sendToTarget();
            return;
        }
        // Any success code other than 206 means the server ignored the range and sent the whole
        // body, so writing restarts at the file's start.
        if (response.code() != 206) {
            offset = 0;
        }
        if (response != null) {
            try {
                is = response.body().byteStream();
                randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.seek(offset);
                byte[] buffer = new byte[2048];
                int length = -1;
                int sum = 0;
                while ((length = is.read(buffer)) != -1) {
                    if (canceled) {
                        handler.obtainMessage(5, file).sendToTarget();
                        return;
                    }
                    if (paused) {
                        handler.obtainMessage(4, file).sendToTarget();
                        return;
                    }
                    randomAccessFile.write(buffer, 0, length);
                    sum += length;
                    // sum and total both cover only this response's body. With 512 of 2048 bytes
                    // written, 512 / 2048.0 * 100 gives 25, even when a resumed download already
                    // had earlier bytes on disk.
                    progress = (int) (sum / total * 100);
                    handler.obtainMessage(1, progress).sendToTarget();
                }
                response.body().close();
                handler.obtainMessage(2, file).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(3, e).sendToTarget();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    // On cancel the file is deleted here, and again by the handler's code-5
                    // message.
                    if (canceled) {
                        //这里考虑到用户点击取消下载，需要删除已下载的文件
                        if (file != null) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 计算文件已下载的位置
     *
     * @param url 下载地址
     * @return 返回未下载的文件位置
     */
    private long resolveFileOffset(String url) {
        String name = url.substring(url.lastIndexOf("/"));
        downloadFile = new File(MyApplication.getInstance().getFilesDir() + name);
        long offset = 0;
        if (!downloadFile.getParentFile().exists()) {
            downloadFile.getParentFile().mkdirs();
        }
        if (!downloadFile.exists()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e) {
                listener.onFailure(this.url, new OkHttpException(status, e));
                e.printStackTrace();
            }
        } else {
            // The existing file's length is taken as the count of bytes already downloaded.
            offset = downloadFile.length();
        }
        return offset;
    }


}
