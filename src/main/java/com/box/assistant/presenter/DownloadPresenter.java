/*
 * Installs finished game downloads and forwards download and install state to a GameFileView. A
 * GameFileListEvent on the bus shows every file it carries. For each file in status 3 or 4, it
 * first persists status 8 through GameFileManager and then calls installGameFile. Type "8" games
 * are checked and installed as plain APKs; other types go through PluginInstaller asynchronously.
 * A successful plugin install persists status 9 and posts a GameFileEvent, which
 * onInstallStatusUpdate picks up to show that file. The @Subscribe methods receive events only
 * while the presenter is registered on the default EventBus.
 */
package com.box.assistant.presenter;

import android.util.Log;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.callback.GameFileView;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.PluginInstaller;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.box.assistant.util.Logger;

public class DownloadPresenter extends BasePresenter<GameFileView> {

    public DownloadPresenter(GameFileView v) {
        super(v);
    }

    /**
     * The download is looked up by the entity's package name.
     */
    public void cancelDownload(GameInfoEntity gameInfo) {
        AppDownloadHelper.deleteDownload(gameInfo.gamePkgname);
    }

    long lastUpdateTime = 0;

    public void installGameFile(final GameFile gameFile) {
        // Without a recorded path there is nothing to install, so the call returns without
        // changing any status.
        if (gameFile.getFilePath() == null) return;
        // Type "8" files are validated and installed directly. An invalid APK has its download
        // deleted by package name rather than left for another attempt.
        if ("8".equals(gameFile.getGame_type())) {
            File apkFile = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + apkFile.toString());
            if (ApkUtil.isApkValid(MyApplication.getInstance(), apkFile.getAbsolutePath())) {
                ApkUtil.installApk(MyApplication.getInstance(), apkFile);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
        } else {
            // All other types are installed through PluginInstaller. Its callbacks report
            // progress, success or failure, and the status fields are updated from them.
            PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
                @Override
                public void onProgress(String name, long total, long current, int progress) {
                    Logger.trace("OnUnZiping:" + name + total + ":" + current + ":" + progress);
                }

                @Override
                public void onSuccess(Object data) {
                    Logger.info("OnInstallSuccess");
                    EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                    // Status 9 is persisted before the event is posted, so subscribers such as
                    // onInstallStatusUpdate see the final state on the file they receive.
                    gameFile.setDownloadStatus(9);
                    GameFile newGameFile = GameFileManager.getInstance().updateGameFile(gameFile);
                    if (newGameFile != null) {
                        Logger.debug("OnInstallSuccess：" + newGameFile.toString());
                    }
                    EventBus.getDefault().post(new Events.GameFileEvent(gameFile));
                }

                @Override
                public void onError(String msg) {
                    Logger.debug("OnInstallFail:" + msg);
                    // Back to downloaded (3), so the install can be started again.
                    gameFile.setDownloadStatus(3);
                    GameFileManager.getInstance().updateGameFile(gameFile);
                    // The refresh is scheduled on the Android main thread, where view work must
                    // run. view is checked when the task runs, not when the error arrives.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onRefresh();
                            }
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onDownloadStatusUpdate(Events.GameFileListEvent event) {
        // A null or empty list returns at once, and the view is not called.
        if (event.gameFiles == null || event.gameFiles.isEmpty()) return;
        List<GameFile> updateGameFiles = new ArrayList<>();
        // Every file in the event is shown, not only changed ones. Moving 3 or 4 to 8 before
        // installing means a repeat event for the same file will not start a second install,
        // unless onError has reset it to 3.
        for (GameFile gameFile : event.gameFiles) {

            updateGameFiles.add(gameFile);
            if (gameFile.getDownloadStatus() == 3
                    || gameFile.getDownloadStatus() == 4) {
                gameFile.setDownloadStatus(8);
                GameFileManager.getInstance().updateGameFile(gameFile);
                installGameFile(gameFile);
            }
        }
        if (!updateGameFiles.isEmpty()) {
            view.showGameFiles(updateGameFiles);
        }

    }

    @Subscribe
    public void onInstallStatusUpdate(Events.GameFileEvent event) {
        if (event.gameFile == null) return;
        List<GameFile> updateGameFiles = new ArrayList<>();
        // Only files at status 9, the value set after a plugin install succeeds, reach the view;
        // any other status is ignored here.
        if (event.gameFile.getDownloadStatus() == 9) {
            updateGameFiles.add(event.gameFile);
        }

        if (!updateGameFiles.isEmpty()) {
            view.showGameFiles(updateGameFiles);
        }

    }

    @Subscribe
    public void onResumeDownloadFailed(final Events.TitleEvent event) {
        // The event's title serves as the key for deleteDownload, and the view then reloads its
        // list.
        AppDownloadHelper.deleteDownload(event.title);
        view.onRefresh();
    }
}
