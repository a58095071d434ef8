/*
 * Downloads a URL into the app's files directory on an io thread and reports progress on the main
 * thread through a ResultObserver. Each URL is checked against the map of active calls, sized with
 * a separate request, and given a file name that skips files already complete. It is then streamed
 * with a Range header so that a partial file can be continued. The map is guarded by synchronizing
 * on itself and is the state shared between concurrent downloads.
 */
package com.box.assistant.download;

import com.box.assistant.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

    /**
     * Lock-free singleton holder. Racing callers may each build an instance, but only the one
     * stored by compareAndSet is returned.
     */
    private static final AtomicReference<Downloader> instanceRef = new AtomicReference<>();
    private OkHttpClient httpClient;
    /**
     * Keyed by URL. An entry exists from just before the transfer request runs until the transfer
     * ends, normally or by exception.
     */
    private HashMap<String, Call> activeCalls = new HashMap<>();

    public static Downloader getInstance() {
        for (; ; ) {
            Downloader instance = instanceRef.get();
            if (instance != null)
                return instance;
            instance = new Downloader();
            if (instanceRef.compareAndSet(null, instance))
                return instance;
        }
    }


    private Downloader() {
        httpClient = new OkHttpClient.Builder().build();
    }

    public void download(String downloadUrl, ResultObserver downloadObserver) {
        // A URL already in the map is dropped here, so the observer gets onComplete with no items.
        Observable.just(downloadUrl).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                //保证同一个地址不会多次被下载
                synchronized (activeCalls) {
                    return !activeCalls.containsKey(s);
                }
            }
        }).flatMap(new Function<String, ObservableSource<DownloadInfo2>>() {
            @Override
            public ObservableSource<DownloadInfo2> apply(String s) throws Exception {
                return Observable.just(createInfo(s));
            }
        }).map(new Function<DownloadInfo2, DownloadInfo2>() {
            @Override
            public DownloadInfo2 apply(DownloadInfo2 info) throws Exception {
                return resolveFileName(info);
            }
        }).flatMap(new Function<DownloadInfo2, ObservableSource<DownloadInfo2>>() {
            @Override
            public ObservableSource<DownloadInfo2> apply(DownloadInfo2 downloadInfo1) throws Exception {
                return Observable.create(new DownloadEmitter(downloadInfo1));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(downloadObserver);
    }


    private DownloadInfo2 createInfo(String url) {
        DownloadInfo2 info = new DownloadInfo2(url);
        long contentLength = fetchContentLength(url);
        info.setTotalSize(contentLength);
        info.setFileName(url.substring(url.lastIndexOf("/")));
        return info;
    }

    private DownloadInfo2 resolveFileName(DownloadInfo2 info) {
        String fileName = info.getFileName();
        long fileSize = info.getTotalSize();//获取文件总长度
        File dirPath = MyApplication.getInstance().getFilesDir();
        File file = new File(dirPath, fileName);
        long downloadedSize = file.exists() ? file.length() : 0L; //获取已下载长度
        int i = 1;
        // An existing file at least as large as the known total counts as finished, so numbered
        // names are tried until one is shorter. For example, with a total of 100 and "game.apk"
        // holding 100 bytes, "game_1.apk" is tried next, and if it is missing its length is 0, so
        // it is taken with offset 0. With an unknown size of -1 the loop is skipped, and any
        // existing bytes become the resume offset.
        while (fileSize >= 0 && downloadedSize >= fileSize) {
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameNew;
            if (dotIndex == -1) {
                fileNameNew = fileName + "_" + i;
            } else {
                fileNameNew = fileName.substring(0, dotIndex)
                        + "_" + i + fileName.substring(dotIndex);
            }
            file = new File(dirPath, fileNameNew);
            downloadedSize = file.length();
            i++;
        }
        info.setDownloadedSize(downloadedSize);
        info.setFileName(file.getName());
        return info;
    }

    private long fetchContentLength(String url) {
        Request request = new Request.Builder().url(url).build();
        //try-with-resource
        try (Response response = httpClient.newCall(request).execute()) {
            if ((response != null) && response.isSuccessful()) {
                // Runs a full GET just to read the length, and try-with-resources closes the
                // response. A failed call, a non-success code, a zero length or an unknown length
                // (which OkHttp reports as -1) all give -1.
                long contentLength = response.body().contentLength();
                if (contentLength != 0L) {
                    return contentLength;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }


    private class DownloadEmitter implements ObservableOnSubscribe<DownloadInfo2> {

        private DownloadInfo2 info;

        public DownloadEmitter(DownloadInfo2 info2) {
            this.info = info2;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo2> emitter) throws Exception {
            String url = info.getUrl();
            long downloadLength = info.getDownloadedSize();//获取已下载长度
            long contentLength = info.getTotalSize();//获取文件总长度
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            //httpClient的call对象
            Request request = new Request.Builder()
                    //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                    .header("RANGE", "bytes=" + downloadLength + "-" + contentLength).url(url).build();
            // With 400 bytes on disk and a 1000-byte total, the header is "bytes=400-1000".
            Call call = httpClient.newCall(request);
            // Checked again under the lock because the filter ran before the slow size request. If
            // a second download of the same URL registered in the meantime, this one completes
            // without emitting.
            synchronized (activeCalls) {
                if (activeCalls.containsKey(url)) {
                    emitter.onComplete();
                    return;
                }
                activeCalls.put(url, call);
            }
            // The first item carries the starting offset before any bytes arrive.
            emitter.onNext(info);
            try {
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    // Exceptions thrown out of subscribe reach the observer's onError through the
                    // Observable.create wrapper.
                    throw new IOException("Unexpected response code " + response.code());
                }
                // 206 continues the file; any other success status carries the whole body.
                boolean resume = response.code() == 206;
                if (!resume) {
                    // Resetting to zero matches opening the file without append below, so a full
                    // body overwrites any stale bytes.
                    downloadLength = 0;
                }
                //文件名
                File dirPath = MyApplication.getInstance().getFilesDir();
                File file = new File(dirPath, info.getFileName());
                //断点下载
                is = (InputStream) response.body().byteStream();

                fileOutputStream = new FileOutputStream(file, resume);// 文件不存在会自动创建
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                    downloadLength += len;
                    info.setDownloadedSize(downloadLength);
                    // The same info object is emitted after every read of up to 2048 bytes, so
                    // observers see it change in place rather than receiving separate snapshots.
                    emitter.onNext(info);
                }
                fileOutputStream.flush();
            } finally {
                // Streams are closed and the URL released whether or not reading threw.
                // onComplete follows only a normal exit.
                IoUtils.close(is, fileOutputStream);
                synchronized (activeCalls) {
                    activeCalls.remove(url);
                }
            }
            emitter.onComplete();
        }
    }
}
