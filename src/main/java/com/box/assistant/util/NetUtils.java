/*
 * Makes HTTP requests with one shared OkHttpClient, mainly to fetch an APK into a folder under a
 * given root. download first checks whether a file already there parses as an APK of the wanted
 * versionName, and if so it reports success without a request. Otherwise it streams the body to
 * the file and reports progress, success or error through DownloadListener2. isApkArchive and
 * isSameVersion read the file with PackageManager for that check.
 */
package com.box.assistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.box.assistant.bean.App_info;
import com.box.assistant.bean.RankBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtils {

    private OkHttpClient client;
    private static NetUtils instance;
    private Context context;
    private List<App_info> appInfos = new ArrayList();
    private List<RankBean> rankList = new ArrayList();
    /**
     * Subfolder, relative to the localPath given to download, where downloaded files are placed.
     */
    private String obbPath = "Android/obb/com.box.assistant/";

    private NetUtils(Context context) {
        this.context = context;
        this.client = new OkHttpClient();
    }

    /**
     * Only the context of the first call is kept; contexts passed later are ignored once the
     * instance exists.
     */
    public static NetUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NetUtils.class) {
                if (instance == null) {
                    instance = new NetUtils(context);
                }
            }
        }
        return instance;
    }

    public void requestUrl(String url, Callback callback) {
        Log.d("NetUtils", "update url = " + url);
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue runs the GET asynchronously, so the callback fires on an OkHttp worker thread,
        // not on the caller's thread.
        call.enqueue(callback);
    }


    /**
     * 下载新版本
     * @param url         下载地址
     * @param localPath   保存文件的根目录
     * @param versionName 期望的apk版本
     * @param listener    下载监听
     */
    public void download(String url, String localPath, String versionName, final DownloadListener2 listener) {
        //标记文件名称
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        //获取文件对象
        final File file = new File(localPath, obbPath + fileName);
        //如果文件已存在且版本一致，直接回调下载成功和文件名
        if (file.exists() && isApkArchive(context, file.getAbsolutePath()) && isSameVersion(context, file.getAbsolutePath(), versionName)) {
            // The file name is the URL text after the last "/", so a URL ending in
            // "files/game.apk" gives "game.apk" under localPath plus obbPath; a match here returns
            // at once with no request.
            listener.onSuccess(fileName);
        } else {
            //获取父目录（多层目录）
            try {
                // Creates the folders and an empty file before the request; a failure is only
                // logged here, and opening the output stream later would then end in onError.
                if (file.getParentFile() != null && !file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("NetUtils", e.toString());
            }

            final Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("NetUtils", e.toString());
                    listener.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    //开启一个流
                    InputStream is = null;
                    //缓冲数组
                    byte[] buf = new byte[2048];
                    //读取的长度
                    int len;
                    //写入本地文件操作
                    FileOutputStream fos = null;
                    try {
                        // A non-2xx status closes the response and reports onError without
                        // writing, so the empty file made above may remain.
                        if (!response.isSuccessful()) {
                            response.close();
                            listener.onError();
                            return;
                        }
                        long sum = 0;
                        //获取响应主体的总长度
                        long total = response.body().contentLength();
                        /**
                         * 获取响应体的字节输入流
                         */
                        is = response.body().byteStream();
                        // total comes from Content-Length and is -1 when the server sends none;
                        // progress is reported after each 2048-byte read, for example 4096 of
                        // 10000 after two full reads.
                        fos = new FileOutputStream(file);
                        //根据流依次读取，读取的字节长度为len
                        while ((len = is.read(buf)) != -1) {
                            //总共读取了多少
                            sum += len;
                            //写入本地缓存
                            fos.write(buf, 0, len);
                            //更新进度
                            listener.onProgress((int) sum, (int) total);
                        }
                        //清空缓存
                        fos.flush();
                        //下载完成，回调文件名
                        listener.onSuccess(fileName);
                    } catch (IOException e) {
                        Log.e("NetUtils", e.toString());
                        // A failed read or write deletes the file so it is not left truncated.
                        file.delete();
                        listener.onError();
                    } finally {
                        /**
                         * 把相关流关闭
                         */
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.e("NetUtils", e.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * True when PackageManager can parse the file as a package archive; any exception gives false.
     */
    public boolean isApkArchive(Context context, String archiveFilePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", archiveFilePath);
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public boolean isSameVersion(Context context, String archiveFilePath, String versionName) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String apkVersion = info.versionName;
                Log.i("NetUtils", "isNewVersion apk版本 = " + apkVersion);
                // versionName is compared exactly; a null versionName throws inside the try and so
                // gives false.
                if (versionName.equals(apkVersion)) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //下载监听
    public interface DownloadListener2 {
        /**
         * Called on the OkHttp thread after streaming, or on the caller's thread when a matching
         * file already exists.
         */
        void onSuccess(String fileName);

        void onError();

        void onProgress(int sum, int total);
    }
}
