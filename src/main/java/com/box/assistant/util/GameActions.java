/*
 * Handles the user's game download actions by passing each request to the download helpers and
 * GameFileManager. startDownload drops repeated clicks using lastClickTime, and refreshGame
 * deletes a download and then tells the red-dot listeners and refresh observers to update.
 */
package com.box.assistant.util;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.listener.RefreshObserveManager;

import java.util.Date;

import com.box.assistant.util.Logger;

/**
 * 操作游戏下载.
 */
public class GameActions {
    /**
     * Time of the last start click in milliseconds, zero until the first click; it is shared by
     * every file, so a click on one game can suppress a click on another.
     */
    static long lastClickTime;

    /**
     * 清理游戏.
     */
    public static void cleanGame(GameEntity entity){
        AppDownloadHelper.downloadGameEntity(entity, entity.getGame_pkgname());
    }


    /**
     * 暂停下载.
     */
    public static void stopDownload(GameFile file){
        // The status is set before markDownloading, so the file it receives already carries 2.
        file.setDownloadStatus(2);
        DownloadHelper.pauseDownload(file.getDownloadId());
        GameFileManager.getInstance().markDownloading(file, "<stop click>");
    }

    /**
     * 开始下载.
     * 两次点击间隔不超过1秒时忽略后一次.
     */
    public static void startDownload(GameFile file){
        if(lastClickTime == 0) {
            lastClickTime =  new Date().getTime();
            DownloadHelper.resumeGameDownload(file);
            AppDownloadHelper.ensureDownloadService();
            GameFileManager.getInstance().markDownloading(file, "<start click>");
        }else{
            // The time is saved even for a dropped click, so steady tapping stays dropped: clicks
            // at 0, 800 and 1500 ms run only the first, because each gap is under 1000.
            long now =  new Date().getTime();
            if((now - lastClickTime)>1000) {
                DownloadHelper.resumeGameDownload(file);
                AppDownloadHelper.ensureDownloadService();
                GameFileManager.getInstance().markDownloading(file, "<start click>");
            }
            Logger.log("@@@@@"  , (now - lastClickTime) + "");
            lastClickTime = now;
        }
    }

    /**
     * 删除下载并刷新.
     */
    public static void refreshGame(GameEntity entity){
        AppDownloadHelper.deleteDownload(entity.getGame_pkgname());
        MyApplication.getInstance().notifyRedDotListeners();
        RefreshObserveManager.getInstance().update(null);
    }
}
