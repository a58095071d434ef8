/*
 * Loads a list of games of the given listType from ApiRepository, from either the list endpoint or
 * the rank endpoint. Each result is reconciled with the local GameFileManager records before it
 * goes to the view. Reconciling either installs files whose status marks them ready or restarts
 * the download service for unfinished ones. installFile uses one of two install paths, and a
 * successful plugin install posts a status 9 GameFileEvent, which onInstallStatusUpdate here and
 * in GameFilePresenter pick up. The event handlers install finished downloads as they arrive and
 * push status changes to the view.
 */
package com.box.assistant.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.callback.GameListView;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ServiceUtil;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.activities.GameDetailActivity;
import com.box.assistant.view.activities.RunGameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.box.assistant.util.Logger;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：游戏列表
 */
public class RankListPresenter extends BasePresenter<GameListView> {
  private static final String TAG = RankListPresenter.class.getSimpleName() + "-->>";
  String listType;

  public RankListPresenter(GameListView view, String listType) {
    super(view);
    this.listType = listType;
  }

  /**
   * Identical to loadRankList except for the ApiRepository endpoint; both send filtered data on
   * success and call showGameInfo(false, null) on failure.
   */
  public void loadBtGameList(BasicActivity bActivity, BasicActivity.LifeCycleEvent lifeCycleEvent, int pageNo) {
    ApiRepository.getGameList(bActivity, lifeCycleEvent, pageNo, listType, new BaseSubscriber<GameListResponse>() {
      @Override
      public void onNext(GameListResponse gameListResponse) {
        super.onNext(gameListResponse);
        Log.i(TAG, "getBTGameList o = " + gameListResponse.toString());
        // filterGameList returns null when the response data is null, so the view can receive
        // success with a null list.
        List<GameInfoEntity> gameInfoEntities = filterGameList(gameListResponse.data);
        // 更新数据并显示目前的游戏状态
        view.showGameInfo(true, gameInfoEntities);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        Logger.debug("onError");
        Logger.error(e);
        //如果拉取不成功，就不会显示游戏状态。
        view.showGameInfo(false, null);
      }
    });

  }

  public void loadRankList(BasicActivity bActivity, BasicActivity.LifeCycleEvent lifeCycleEvent, int pageNo) {
    ApiRepository.getRankList(bActivity, lifeCycleEvent, pageNo, listType, new BaseSubscriber<GameListResponse>() {
      @Override
      public void onNext(GameListResponse gameListResponse) {
        super.onNext(gameListResponse);
        Log.i(TAG, "getRanklistData o = " + gameListResponse.toString());
        List<GameInfoEntity> gameInfoEntities = filterGameList(gameListResponse.data);
        // 更新数据并显示目前的游戏状态
        view.showGameInfo(true, gameInfoEntities);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        Logger.debug("onError");
        Logger.error(e);
        //如果拉取不成功，就不会显示游戏状态。
        view.showGameInfo(false, null);
      }
    });
  }

  //开始下载游戏文件
  public void startDownload(GameFile gameFile) {
    // Same click debounce as GameFilePresenter: the first click acts, and a later click acts only
    // when more than 1000 ms have passed since the previous click, including ignored ones.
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
      lastClickTime = nowTime;
    }
  }

  long lastClickTime = 0;

  //暂停文件下载
  public void stopDownload(GameFile gameFile) {
    // Status 2 is set before markDownloading, so the manager records it.
    gameFile.setDownloadStatus(2);
    DownloadHelper.pauseDownload(gameFile.getDownloadId());
    GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
  }

  /**
   * 开始下载
   */
  public void downloadGame(GameInfoEntity gameInfo) {
    AppDownloadHelper.downloadGameInfo(gameInfo, gameInfo.gamePkgname);
  }

  /**
   * 取消下载
   */
  public void cancelGame(GameInfoEntity gameInfo) {
    AppDownloadHelper.deleteDownload(gameInfo.gamePkgname);
  }

  /**
   * 安装游戏
   */
  public void installGame(GameInfoEntity gameInfo) {
    // Passes the stored record found by package name, which filterGameList shows can be null,
    // along with the version code as text.
    AppDownloadHelper.redownloadGameFile(GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname),
            gameInfo.gamePkgname, String.valueOf(gameInfo.verCode), String.valueOf(gameInfo.gamePkgname));
  }

  /**
   * 下载完成后安装
   */
  public void installFile(GameFile gameFile) {
    // Compared as a string with "8" first, so a null game type falls through to the plugin path.
    if ("8".equals(gameFile.getGame_type())) {
      File file = new File(gameFile.getFilePath());
      // An APK that fails the validity check is not installed; its download is deleted by package
      // name.
      if (ApkUtil.isApkValid(MyApplication.getInstance(), file.getAbsolutePath())) {
        ApkUtil.installApk(MyApplication.getInstance(), file);
      } else {
        AppDownloadHelper.deleteDownload(gameFile.getPkgName());
      }
    } else {
      PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
        @Override
        public void onProgress(String name, long total, long current, int progress) {
          Logger.verbose("OnUnZiping:" + name + total + ":" + current + ":" + progress);
        }

        @Override
        public void onSuccess(Object bucket) {
          Logger.info("OnInstallSuccess");
          EventTracker.reportCollect("游戏下载", gameFile.getTitle());
          // Status 9 is set and saved before the event is posted, so subscribers see the updated
          // record.
          gameFile.setDownloadStatus(9);
          GameFile updatedGameFile = GameFileManager.getInstance().updateGameFile(gameFile);
          if (updatedGameFile != null) {
            Logger.debug("OnInstallSuccess：" + updatedGameFile.toString());
          }
          org.greenrobot.eventbus.EventBus.getDefault().post(new Events.GameFileEvent(gameFile));
          // Posted to the main looper, so the red-dot listeners run on the UI thread whatever
          // thread delivers the callback.
          new Handler(MyApplication.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              MyApplication.getInstance().notifyRedDotListeners();
            }
          });
        }

        @Override
        public void onError(String error) {
          // A failure is only logged; the file's status is left as it was.
          Logger.debug("OnInstallFail:" + error);
        }
      });
    }
  }

  /**
   * 跳转游戏详情页
   */
  public void gotoDetail(Context context, GameInfoEntity gameInfo) {
    Logger.debug("gotoDetailAct %s", gameInfo.toString());
    Intent i = new Intent(context, GameDetailActivity.class);
    i.putExtra("InfoBean", gameInfo);
    context.startActivity(i);
  }


  public void openGame(Context context, GameFile gameFile) {
    Logger.info("OPEN" + gameFile.getPkgName());
    Logger.debug("openGame" + gameFile.toString());

    // Unlike GameFilePresenter.openGame, this adds no FLAG_ACTIVITY_NEW_TASK, so the context is
    // expected to be an Activity.
    Intent intent = new Intent(context, RunGameActivity.class);
    intent.putExtra("pkgname", gameFile.getPkgName());
    SharedPrefsUtils.getMap(MyApplication.getInstance(), "vername", "vername");
    intent.putExtra("version", gameFile.getVersion());
    intent.putExtra("download_id", gameFile.getDownloadId());
    intent.putExtra("title", gameFile.getTitle());
    context.startActivity(intent);
  }

  /**
   * 下载进度更新
   *
   * @param event 文件信息
   */
  @Subscribe
  public void onDownloadStatusUpdate(Events.GameFileListEvent event) {
    if (event.gameFiles != null && !event.gameFiles.isEmpty()) {
      // The first element is used only for the log line.
      GameFile gameFile = event.gameFiles.get(0);
      Log.i(TAG, "RanklistDataPresenter 接收到仅需更新 " + gameFile.getProgress() + " , " + gameFile.getProgressPercent());
      // Every element is copied into a new list, so the view gets its own list, and that list is
      // non-empty whenever the event list is.
      List<GameFile> gameFiles = new ArrayList<>();
      for (GameFile gameFile1 : event.gameFiles) {
        gameFiles.add(gameFile1);
        int downloadStatus = gameFile1.getDownloadStatus();
        if (downloadStatus == 3 || downloadStatus == 4) {
          //如果下载完成，安装
          gameFile1.setDownloadStatus(8);
          GameFileManager.getInstance().updateGameFile(gameFile1);
          installFile(gameFile1);
        }
      }
      if (!gameFiles.isEmpty())
        view.showGameFiles(gameFiles);
    }
  }

  /**
   * 安装状态更新
   */
  @Subscribe
  public void onInstallStatusUpdate(Events.GameFileEvent event) {
    if (event.gameFile == null) return;
    List<GameFile> gameFiles = new ArrayList<>();
    // Only status 9 events reach the view; other statuses are dropped.
    if (event.gameFile.getDownloadStatus() == 9) {
      gameFiles.add(event.gameFile);
    }
    if (!gameFiles.isEmpty())
      view.showGameFiles(gameFiles);
  }

  @Subscribe
  public void onResumeDownloadFailed(Events.TitleEvent event) {
    // The event's title is used as the package name for deleteDownload, and then the view reloads.
    AppDownloadHelper.deleteDownload(event.title);
    view.onRefresh2();
  }

  /**
   * 按下载状态处理已下载的游戏
   */
  private List<GameInfoEntity> filterGameList(List<GameInfoEntity> gameInfoList) {
    // A null input returns null; otherwise the same list is returned, and only the local records
    // change.
    if (null == gameInfoList) {
      return null;
    }
    for (GameInfoEntity gameInfo : gameInfoList) {
      GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);
      // Games with no local record are left alone.
      if (gameFile == null) continue;
      int downloadStatus = gameFile.getDownloadStatus();
      switch (downloadStatus) {
        case 3:
        case 4:
        // Status 8 is included, so each list load runs installFile again for a record that is
        // still at 8.
        case 8:
          //如果下载完成，安装
          installFile(gameFile);
          // The status is set to 8 only when it is not already 8, which avoids a redundant update.
          if (gameFile.getDownloadStatus() != 8) {
            gameFile.setDownloadStatus(8);
            GameFileManager.getInstance().updateGameFile(gameFile);
          }
          break;
        case 1:
        case 2:
          // A paused or running record at progress 100 is installed as if finished; anything below
          // 100 restarts the download service from its URL-derived file name and download id.
          if (gameFile.getProgress() == 100) {
            installFile(gameFile);
            if (gameFile.getDownloadStatus() != 8) {
              gameFile.setDownloadStatus(8);
              GameFileManager.getInstance().updateGameFile(gameFile);
            }

          } else {
            AppDownloadHelper.startDownloadService(ServiceUtil.getFileNameFromUrl(gameInfo), gameFile.getDownloadId());
          }
          break;
        default:
          break;

      }
    }
    return gameInfoList;
  }

}
