/*
 * Drives the screen for one game, chosen by the package name given at construction. Start and stop
 * requests go to DownloadHelper and AppDownloadHelper, and each change is recorded through
 * GameFileManager. openGame launches RunGameActivity. Two event handlers filter incoming GameFile
 * events down to this package and pass the matches to the view.
 */
package com.box.assistant.presenter;

import android.content.Context;
import android.content.Intent;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.callback.GameFileCallback;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.view.activities.RunGameActivity;

import java.util.Date;

import com.box.assistant.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFilePresenter extends BasePresenter<GameFileCallback> {
  /**
   * Must be non-null, because both event handlers call equals on it.
   */
  private String pkgName;

  public GameFilePresenter(GameFileCallback view, String pkgName) {
    super(view);
    this.pkgName = pkgName;
  }

  //处理按钮点击事件
  long lastClickTime = 0;

  public void startDownload(GameFile gameFile) {
    // The first click always acts; after that, a click acts only if more than 1000 ms have passed
    // since the previous click.
    if (lastClickTime == 0) {
      lastClickTime = new Date().getTime();
      DownloadHelper.resumeGameDownload(gameFile);
      AppDownloadHelper.ensureDownloadService();
      GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
    } else {
      long nowTime = new Date().getTime();
      if (nowTime - lastClickTime > 1000) {
        DownloadHelper.resumeGameDownload(gameFile);
        AppDownloadHelper.ensureDownloadService();
        GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
      }
      Logger.info("@@@@@", nowTime - lastClickTime + "");
      // Updated even when a click is ignored, so repeated clicks at 0, 500 and 1200 ms act only on
      // the first one, because each gap is under 1000 ms.
      lastClickTime = nowTime;
    }
  }

  public void stopDownload(GameFile gameFile) {
    // Status 2 is set before markDownloading, so the manager records the new status.
    gameFile.setDownloadStatus(2);
    DownloadHelper.pauseDownload(gameFile.getDownloadId());
    GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
  }

  public void openGame(Context context, GameFile gameFile) {
    Logger.info("OPEN" + gameFile.getPkgName());
    Logger.debug("openGame" + gameFile.toString());
    Intent intent = new Intent(context, RunGameActivity.class);
    intent.putExtra("pkgname", gameFile.getPkgName());
    intent.putExtra("version", gameFile.getVersion());
    intent.putExtra("title", gameFile.getTitle());
    intent.putExtra("download_id", gameFile.getDownloadId());
    // Needed so that the activity can start from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * No threadMode is given, so with the library default this runs on the thread that posts the
   * event.
   */
  @Subscribe
  public void onDownloadStatusUpdate(Events.GameFileListEvent event) {

    if (event.gameFiles != null && !event.gameFiles.isEmpty()) {
      for (GameFile gameFile : event.gameFiles) {

        if (pkgName.equals(gameFile.getPkgName())) {
          view.onGameFile(gameFile);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onInstallStatusUpdate(Events.GameFileEvent event) {
    if (event.gameFile == null) return;
    // Only status 9 events for this package reach the view; the handler runs on the main thread.
    if (event.gameFile.getDownloadStatus() == 9 && pkgName.equals(event.gameFile.getPkgName())) {
      view.onGameFile(event.gameFile);
    }
  }

}
