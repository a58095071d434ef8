/*
 * Wraps one lazily created download manager for APK downloads. enqueueApkDownload builds a request
 * tagged with extras, getDownloadStatus and mapDownloadStatus read and classify its status, and
 * handleApkDownloadCompleted checks a finished file against its recorded size. Pause and resume
 * are requested by broadcasts limited to this app's package, each carrying the download id.
 * isApkDownload recognises the download-type extra written at enqueue time, and
 * startDownloadsActivity routes a downloads-view intent to MainActivity.
 */
package com.box.assistant.download;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.basic.Events.TitleEvent;
import com.box.assistant.bean.GameFile;
import com.box.assistant.main.MainActivity;
import com.melbezo.download.providers.downloads.DownloadExtras;
import com.melbezo.download.providers.downloads.DownloadManager;
import com.melbezo.download.providers.downloads.Downloads;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class DownloadHelper {

    private static DownloadManager downloadManager;

    /**
     * Synchronized on the class, so concurrent first calls build only one manager. The manager is
     * bound to the application's content resolver and package name, not to an activity.
     */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            Application app = MyApplication.getInstance();
            downloadManager = new DownloadManager(app.getContentResolver(), app.getPackageName());
        }
        return downloadManager;
    }

    private static File cacheDir;

    /**
     * APK文件下载
     */
    public static long enqueueApkDownload(String apkUrl, String title, String iconUrl, String attachmentId, String desc, String pkgName) {
        // Description and package name are not checked. The other four arguments throw
        // IllegalArgumentException when null or empty.
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(title) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(attachmentId)) {
            throw new IllegalArgumentException("arguments can not be empty");
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setNotificationVisibility(0);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDescription(desc);
        DownloadExtras info = new DownloadExtras();
        // Download type 1 is the marker that isApkDownload tests. The attachment id and icon URL
        // travel in the same extras.
        info.putInt("intent.extra.DOWNLOAD_TYPE", 1);
        info.putString("intent.extra.ATTACHMENT_ID", attachmentId);
        info.putString("intent.extra.ICON_URL", iconUrl);
        request.setExtras(info);
        request.addRequestHeader("MelbeZo", pkgName);

        // Returns the id the manager assigns, which the status, pause and resume methods take.
        return getDownloadManager().enqueue(request);
    }

    /**
     * 启动下载页--查看下载进度
     */
    public static void startDownloadsActivity(Intent request) {
        // Works on a copy, so the caller's intent keeps its own action and flags while its extras
        // are carried over.
        Intent intent = new Intent(request);
        intent.putExtra("extra_come_from", 10);
        intent.setAction("com.melbezo.download.intent.action.VIEW_DOWNLOADS");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity. CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit class sends the custom view-downloads action to MainActivity.
        intent.setClass(MyApplication.getInstance(), MainActivity.class);
        MyApplication.getInstance().startActivity(intent);
    }

    /**
     * APK下载完成处理：校验下载完成的文件
     */
    public static void handleApkDownloadCompleted(Intent intent) {
        long downloadId = intent.getLongExtra(
                "extra_download_id", -1);
        // A missing id extra yields -1, and any id of 0 or below is ignored.
        if (downloadId > 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = getDownloadManager().query(query);
                // Only the first matching row is read.
                if (cursor != null && cursor.moveToNext()) {
                    int columnStatusIndex = cursor
                            .getColumnIndex("status");
                    int status = cursor.getInt(columnStatusIndex);

                    int columnTitleIndex = cursor
                            .getColumnIndex("title");
                    String title = cursor.getString(columnTitleIndex);

                    int columnUriIndex = cursor
                            .getColumnIndexOrThrow("local_uri");
                    String localUri = cursor.getString(columnUriIndex);

                    int columnTotalSizeIndex = cursor.getColumnIndex("total_size");
                    long totalSize = cursor.getLong(columnTotalSizeIndex);

                    // 8：下载成功
                    if (status == 8) {
                        String localFilePath = Uri.parse(localUri).getPath();

                        File file = new File(localFilePath);
                        // The file must exist, be non-empty and match total_size exactly. For
                        // example, a total_size of 5,000,000 with 4,999,000 bytes on disk logs the
                        // failure message.
                        if (file.exists() && file.length() > 0 && file.length() == totalSize) {
                            DownloadExtras info = DownloadExtras.parse(intent.getStringExtra("com.melbezo.downlaod.intent.extra_download_extra_uri"));
                            Log.i("DownloadHelper", "handleAPKDownloadCompletedIntent->将下载完成的文件加入local games库中");

                        } else {
                            Log.i("DownloadHelper", "handleAPKDownloadCompletedIntent->文件验证失败");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed whether the query succeeded or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static boolean isApkDownload(Intent intent) {
        String uri = intent.getStringExtra("com.melbezo.downlaod.intent.extra_download_extra_uri");
        // A missing or empty extra URI means the download was not tagged and counts as non-APK.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return DownloadExtras.parse(uri).getInt("intent.extra.DOWNLOAD_TYPE") == 1;
    }

    /**
     * 暂停下载
     */
    public static void pauseDownload(long downloadId) {
        String action = "com.melbezo.download.intent.action.PAUSE_DOWNLOAD";
        Intent intent = new Intent(action);
        // Restricts delivery to receivers in this app's package.
        intent.setPackage(MyApplication.getInstance().getPackageName());
        intent.putExtra("extra_download_id", downloadId);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 继续下载
     */
    public static void resumeDownload(long downloadId) {
        String action = "com.melbezo.download.intent.action.RESUME_DOWNLOAD";
        Intent intent = new Intent(action);
        intent.setPackage(MyApplication.getInstance().getPackageName());
        intent.putExtra("extra_download_id", downloadId);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 继续下载
     */
    public static void resumeGameDownload(GameFile gameFile) {
        long downloadId = gameFile.getDownloadId();
        int status = getDownloadStatus(downloadId);
        // Status 4 sends a resume broadcast that also carries the status and the game's package
        // name. Any other value, including 0 from a failed query, posts a TitleEvent with the
        // package name instead.
        if (status == 4) {
            String action = "com.melbezo.download.intent.action.RESUME_DOWNLOAD";
            Intent intent = new Intent(action);
            intent.setPackage(MyApplication.getInstance().getPackageName());
            intent.putExtra("extra_download_id", downloadId);
            intent.putExtra("extra_download_status", status);
            intent.putExtra("extra_download_pkg_name", gameFile.getPkgName());
            MyApplication.getInstance().sendBroadcast(intent);
        } else {
            EventBus.getDefault().post(new TitleEvent(gameFile.getPkgName()));
        }
    }

    /**
     * 将下载服务的状态码转换为 1/2/4/8/16 状态值
     */
    @SuppressLint("Assert")
    public static int mapDownloadStatus(int dmStatus) {
        // Collapses manager status codes into five coarse values: pending 1, running 2, paused 4,
        // success 8, and anything else 16. For example, STATUS_PAUSED_BY_APP returns 4 and
        // STATUS_SUCCESS returns 8.
        int status;
        switch (dmStatus) {
            case Downloads.Impl.STATUS_PENDING:
                status = 1;
                break;
            case Downloads.Impl.STATUS_RUNNING:
            // 194 and 195 count as running alongside STATUS_RUNNING, and 196 counts as paused.
            case 194:
            case 195:
                status = 2;
                break;
            case Downloads.Impl.STATUS_PAUSED_BY_APP:
            case 196:
                status = 4;
                break;
            case Downloads.Impl.STATUS_SUCCESS:
                status = 8;
                break;
            default:
                // The assert fires only in runs with assertions enabled. Either way, any unlisted
                // code returns 16.
                assert Downloads.Impl.isStatusError(dmStatus);
                status = 16;
                break;
        }
        return status;
    }


    /**
     * 获取下载文件传输状态
     */
    public static int getDownloadStatus(long downloadId) {
        // Holds the raw status column, not a mapped value, and stays 0 when no row matches.
        int stauts = 0;
        DownloadManager downloadManager = getDownloadManager();
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByIds(new long[]{downloadId});
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToNext()) {
                stauts = c.getInt(c.getColumnIndexOrThrow("status"));
            }
        } catch (Exception e) {
            // 查询失败时返回 0
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return stauts;
    }
}
