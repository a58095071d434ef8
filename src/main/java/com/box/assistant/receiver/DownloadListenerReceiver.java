/*
 * Routes download broadcasts by action name to DownloadHelper. A completion or notification click
 * is passed on only for APK downloads. Pause, resume, cancel and restart act on the download id
 * carried in the intent. Pause, restart and usually resume check the download's status before
 * calling the download manager, and the row counts pause, restart and an unsuccessful resume
 * return are logged.
 */
package com.box.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.box.assistant.basic.Events;
import com.box.assistant.download.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public class DownloadListenerReceiver extends BroadcastReceiver {

    //这里用来接收广播
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("-->>DLReceiver", "onReceive() action:" + action);
        if ("com.melbezo.download.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
            if (DownloadHelper.isApkDownload(intent)) {
                Log.i("-->>DLReceiver", "游戏下载完成辣");
                DownloadHelper.handleApkDownloadCompleted(intent);
            }
        } else if ("com.melbezo.download.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(action)) {
            if (DownloadHelper.isApkDownload(intent)) {
                DownloadHelper.startDownloadsActivity(intent);
            }
        } else if ("com.melbezo.download.intent.action.PAUSE_DOWNLOAD".equals(action)) {
            // A missing id extra yields -1, which fails the positive check below like any
            // non-positive id: no call is made and 0 is logged.
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int result = 0;
            if (downloadId > 0) {
                int status = DownloadHelper.getDownloadStatus(downloadId);
                // Only status 1 or 2 is paused; for any other status result stays 0.
                if (status == 1 || status == 2) {
                    result = DownloadHelper.getDownloadManager().pauseDownload(downloadId);
                }
            }
            Log.i("-->>DLReceiver", "ACTION_PAUSE_DOWNLOAD: downlaod:" + downloadId + " effectRows:" + result);
        } else if ("com.melbezo.download.intent.action.RESUME_DOWNLOAD".equals(action)) {
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int extra = intent.getIntExtra("extra_download_status", -1);
            int result = 0;
            String extra_download_pkg_name = intent.getStringExtra("extra_download_pkg_name");
            if (downloadId > 0) {
                // A status of 4 supplied in the intent is used as is, without a query; otherwise
                // the current status is looked up and must equal 4.
                if (extra == 4) {
                    result = DownloadHelper.getDownloadManager().resumeDownload(downloadId);
                    // A positive row count ends handling here, so the title event and log below
                    // run only when no resume took effect or the id was missing.
                    if (result > 0) return;
                } else if (DownloadHelper.getDownloadStatus(downloadId) == 4) {
                    result = DownloadHelper.getDownloadManager().resumeDownload(downloadId);
                    if (result > 0) return;
                }
            }
            // The package name is null when the intent lacks that extra.
            EventBus.getDefault().post(new Events.TitleEvent(extra_download_pkg_name));

            Log.i("-->>DLReceiver", "ACTION_RESUME_DOWNLOAD: downlaod:" + downloadId + " effectRows:" + result);
        } else if ("com.melbezo.download.intent.action.CANCEL_DOWNLOAD".equals(action)) {
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            if (downloadId > 0) {
                // removeDownloads takes an array, so the single id is wrapped in one.
                DownloadHelper.getDownloadManager().removeDownloads(new long[]{downloadId});
                Log.i("-->>DLReceiver", "DownloadEventReceiver 56->remove");
            }
        } else if ("com.melbezo.download.intent.action.RESTART_DOWNLOAD".equals(action)) {
            long downloadId = intent.getLongExtra("extra_download_id", -1);
            int result = 0;
            if (downloadId > 0) {
                int status = DownloadHelper.getDownloadStatus(downloadId);
                // Only status 16 or 8 is restarted; otherwise result stays 0.
                if (status == 16 || status == 8) {
                    result = DownloadHelper.getDownloadManager().restartDownload(downloadId);
                }
            }
            Log.i("-->>DLReceiver", "ACTION_RESTART_DOWNLOAD: downlaod:" + downloadId + " effectRows:" + result);
        }
    }
}
