/*
 * Keeps download progress in step with the system downloads table. The started service registers a
 * content observer on that table, and each change, after a short debounce, rereads every row. A
 * row whose description names a package known to GameFileManager updates that GameFile's id, path,
 * progress and status. The updated files go out both as one EventBus GameFileListEvent and to
 * ProgressObserveManager. When no row yields an update, or the table is empty, the service stops
 * itself.
 */
package com.box.assistant.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.box.assistant.bean.GameFile;
import com.box.assistant.basic.Events;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.listener.ProgressObserveManager;
import com.box.assistant.main.MainActivity;
import com.melbezo.download.providers.downloads.Downloads;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import com.box.assistant.util.Logger;

public class DownloadNotiService extends Service {

    /**
     * Created with the service, so its Handler is bound to the looper of the thread that builds
     * the service; the same instance is registered in onCreate and unregistered in onDestroy.
     */
    private final DownloadObserver contentObserver = new DownloadObserver();

    @Override
    public void onCreate() {
        super.onCreate();
        // Once per service. true also delivers changes to URIs below the table URI.
        getContentResolver().registerContentObserver(Downloads.Table.CONTENT_URI, true, this.contentObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops new notifications first; cancelling the Timer then discards a
        // scheduled retry that would otherwise rerun onChange after the service is gone.
        getContentResolver().unregisterContentObserver(contentObserver);
        if (contentObserver.timer != null) {
            contentObserver.timer.cancel();
        }
    }

    private class DownloadObserver extends ContentObserver {
        //记录上一次调用的时间戳
        long lastChangeTime = 0L;
        TimerTask pendingTask;
        Timer timer;

        public DownloadObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Changes arriving within 2 s of the last handled one are deferred and retried after 2.5 s
            if (System.currentTimeMillis() - lastChangeTime < 2000) {
                // Any earlier retry is replaced, so a burst of changes collapses into one read 2.5
                // s after the last of them; e.g. changes at 1.5 s and 3 s after a handled one
                // leave a single retry at 5.5 s.
                if (null != timer) {
                    timer.cancel();
                    pendingTask.cancel();
                }
                timer = new Timer();
                pendingTask = new TimerTask() {

                    @Override
                    public void run() {
                        // Runs on the Timer's thread, not the Handler's; 2.5 s after deferral the
                        // 2 s window has passed, so this call reads the table unless a read
                        // happened in the last 2 s.
                        onChange(selfChange);
                    }
                };
                try {

                    timer.schedule(pendingTask, 2500L);
                } catch (Exception e) {
                    Log.e("DownloadNoti", "schedule: ", e);
                }
                return;
            }
            lastChangeTime = System.currentTimeMillis();
            Cursor cursor = DownloadNotiService.this.getApplicationContext().getContentResolver().query(Downloads.Table.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<GameFile> list = new ArrayList();
                while (cursor.moveToNext()) {

                    long downloadId = cursor.getLong(cursor.getColumnIndex(Downloads.Table._ID));
                    double total = cursor.getLong(cursor.getColumnIndex(Downloads.Table.TOTAL_BYTES));
                    if (total < 0) {
                        continue;
                    }
                    String description = cursor.getString(cursor.getColumnIndex(Downloads.Table.DESCRIPTION));
                    // The package name is the description text before its first '#', e.g. "a.b#x"
                    // gives "a.b"; with no '#' the whole description is used.
                    String pkgName = description.split("\\#")[0];
                    GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
                    if (gameFile == null || gameFile.getDownloadStatus() == 9 || gameFile.getDownloadStatus() == 8) {
                        continue;
                    }
                    double current = cursor.getLong(cursor.getColumnIndex(Downloads.Table.CURRENT_BYTES));
                    cursor.getString(cursor.getColumnIndex(Downloads.Table.TITLE));
                    cursor.getString(cursor.getColumnIndex(Downloads.Table.MIMETYPE));
                    String filename = cursor.getString(cursor.getColumnIndex(Downloads.Table.DATA));
                    // Fraction done, e.g. current 512 and total 2048 give 0.25, formatted below as
                    // "25%" and stored as progress 25.0; the text keeps at most two decimal
                    // places.
                    double progress = Math.abs(current / total);
                    int status = cursor.getInt(cursor.getColumnIndex(Downloads.Table.STATUS));
                    NumberFormat numberFormat = NumberFormat.getPercentInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    String percentage = numberFormat.format(progress);
                    int progressStatus = 1;
                    // The mapped download status is tested before the byte counts, so a row with
                    // all bytes received but mapped status 4 or 2 never gets progress status 3.
                    if (DownloadHelper.mapDownloadStatus(status) == 4) {
                        progressStatus = 2;
                    } else if (DownloadHelper.mapDownloadStatus(status) == 2) {
                        progressStatus = 1;
                    } else if (total > 0 && current == total) {
                        progressStatus = 3;
                    } else {
                        progressStatus = 1;
                    }
                    float floatProcess = (float) progress * 100;
                    // The download id is recorded even when the progress check below then skips
                    // the row.
                    gameFile.setDownloadId(downloadId);
                    // Progress never moves backwards: a row reporting less than the stored
                    // progress is ignored, and that file is not sent out this round.
                    if (gameFile.getProgress() > floatProcess) {
                        continue;
                    }
                    gameFile.setProgress(floatProcess);
                    gameFile.setFilePath(filename);
                    gameFile.setProgressPercent(percentage);
                    int downloadStatus = gameFile.getDownloadStatus();
                    // Path, progress and percent are updated at any status, but the status and the
                    // GameFileManager downloading mark change only below 9.
                    if (downloadStatus < 9) {
                        gameFile.setDownloadStatus(progressStatus);
                        GameFileManager.getInstance().markDownloading(gameFile,"<NotiService>");
                    }
                    list.add(gameFile);
                    Intent intent = new Intent(MainActivity.downloadAction);
                    intent.putExtra(GameFile.class.getSimpleName(), gameFile);
                }
                cursor.close();

                if (!list.isEmpty()) {
                    EventBus.getDefault().post(new Events.GameFileListEvent(list));
                    ProgressObserveManager.getInstance().update(list);

                } else {
                    // With nothing to report the service stops; a later start registers the
                    // observer again through onCreate.
                    DownloadNotiService.this.stopSelf();
                }

            }else {
                if (cursor != null) {
                    cursor.close();
                }
                Logger.log("cursor.count==0");
                DownloadNotiService.this.stopSelf();
            }
        }
    }
}
