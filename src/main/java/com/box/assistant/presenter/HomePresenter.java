/*
 * Backs the home screen and its download buttons. It loads the recommended game list from
 * ApiRepository, using the channel read from preferences at construction. It passes each entry
 * through syncDownloadStatus, which matches it to a local GameFile by package name and may start
 * an install or the download service, before the list reaches the BannerListView. Banners come
 * from AppCache only. The remaining methods turn clicks into DownloadHelper, AppDownloadHelper and
 * GameFileManager calls, or into activity launches, and a failed resume event deletes that
 * download and refreshes the view.
 */
package com.box.assistant.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoBean;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.callback.BannerListView;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.PreferenceHelper;
import com.box.assistant.util.ServiceUtil;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.activities.GameDetailActivity;
import com.box.assistant.view.activities.RunGameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.box.assistant.util.Logger;

public class HomePresenter extends BasePresenter<BannerListView> {
    /**
     * Read once in the constructor; the view's third argument is false exactly when this is the
     * empty string.
     */
    private String channel;
    /**
     * 上次点击操作的时间
     */
    long lastClickTime = 0;

    public HomePresenter(BannerListView v, Context context) {
        super(v);
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        channel = preferenceHelper.getChannel();
    }

    public void loadRecommendedList(BasicActivity activity,
                                    BasicActivity.LifeCycleEvent event,
                                    int type) {
        // The list type and stored channel go to the server; the activity and lifecycle event are
        // passed through to ApiRepository with the subscriber.
        ApiRepository.getModRankList(activity, event, type, channel, new BaseSubscriber<RecommendedListResponseV1>() {
            @Override
            public void onNext(RecommendedListResponseV1 recommendedListResponseV1) {
                super.onNext(recommendedListResponseV1);
                Logger.debug("onNext:" + recommendedListResponseV1.data.size());
                if (recommendedListResponseV1.data.size() > 0) {
                    Logger.debug("onNext: 0 name : " + recommendedListResponseV1.data.get(0).minsdk);
                }
                // Reconciling the list can start installs or download restarts as a side effect,
                // before anything is shown.
                List<GameInfoEntity> gameFileList = syncDownloadStatus(recommendedListResponseV1.data);
                ((BannerListView) view).showGameInfo(Boolean.TRUE, gameFileList, !"".equals(channel));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.debug("onError");
                Logger.trace(e);
                ((BannerListView) view).showGameInfo(Boolean.FALSE, null, !"".equals(channel));
            }
        });
    }

    public void loadBanners() {
        // Banners are never fetched here; a null or empty cache shows false with no items.
        List<BannerItem> bannerItems = AppCache.getBannerList();
        if (bannerItems == null || bannerItems.size() == 0) {
            ((BannerListView) view).showBanners(false, null);
        } else {
            ((BannerListView) view).showBanners(true, bannerItems);
        }
    }

    public void loadRecommendedFor(BasicActivity activity,
                                   BasicActivity.LifeCycleEvent event,
                                   String pkgName) {
        ApiRepository.getGameDetail(activity, event, pkgName, new BaseSubscriber<RecommendedListResponseV1>() {
            @Override
            public void onNext(RecommendedListResponseV1 recommendedListResponseV1) {
                super.onNext(recommendedListResponseV1);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 打开游戏详情
     */
    public void openDetailActivity(Context context, GameInfoEntity gameInfo) {
        Logger.debug("gotoDetailAct %s", gameInfo.toString());
        // putExtra only accepts Serializable or Parcelable objects here, so GameInfoEntity must be
        // one of them for this call to compile.
        Intent it = new Intent(context, GameDetailActivity.class);
        it.putExtra("InfoBean", gameInfo);
        context.startActivity(it);
    }

    public void startGame(GameFile gameFile) {
        // The first click always acts. Later clicks act only if more than 1000 ms passed since the
        // previous click, which is recorded even when skipped. Clicks at 0, 600, 1200 and 2500 ms
        // act at 0 and 2500 only, because each gap before 2500 is 600.
        if (lastClickTime == 0) {
            lastClickTime = new java.util.Date().getTime();
            // Resume, ensure the download service, then record the file as downloading; both
            // branches use this same order and tag.
            DownloadHelper.resumeGameDownload(gameFile);
            AppDownloadHelper.ensureDownloadService();
            GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
        } else {
            long nowClickTime = new java.util.Date().getTime();
            if (nowClickTime - lastClickTime > 1000) {
                DownloadHelper.resumeGameDownload(gameFile);
                AppDownloadHelper.ensureDownloadService();
                GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
            }
            Logger.info("@@@@@", "" + (nowClickTime - lastClickTime));
            lastClickTime = nowClickTime;
        }

    }

    public void stopDownload(GameFile gameFile) {
        // Status 2 is set on the object before pausing, so markDownloading records it with the
        // "<stop click>" tag.
        gameFile.setDownloadStatus(2);
        DownloadHelper.pauseDownload(gameFile.getDownloadId());
        GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
    }

    public void resumeDownload(GameInfoEntity gameFile) {
        AppDownloadHelper.downloadGameInfo(gameFile, gameFile.gamePkgname);
    }

    public void cancelDownload(GameInfoBean gameFile) {
        AppDownloadHelper.deleteDownload(gameFile.gamePkgname);
    }

    public void startDownload(GameInfoEntity gameFile) {
        // The existing record is looked up by package name and may be null; the version code and
        // package name are passed as strings.
        AppDownloadHelper.redownloadGameFile(GameFileManager.getInstance().findByPkgName(gameFile.gamePkgname),
                gameFile.gamePkgname,
                String.valueOf(gameFile.verCode),
                String.valueOf(gameFile.gamePkgname));
    }

    public void installGameFile(final GameFile gameFile) {
        // Here type "bt" selects the direct APK install; every other type goes to PluginInstaller
        // as in the success path below.
        if ("bt".equals(gameFile.getGame_type())) {
            File apkFile = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + apkFile.toString());
            if (ApkUtil.isApkValid(MyApplication.getInstance(), apkFile.getAbsolutePath())) {
                ApkUtil.installApk(MyApplication.getInstance(), apkFile);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
        } else {
            PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
                @Override
                public void onProgress(String basefile, long nowLen, long TotalLen, int percent) {
                    Logger.trace("OnUnZiping:" + basefile + nowLen + ":" + TotalLen + ":" + percent);
                }

                @Override
                public void onSuccess(Object data) {
                    Logger.info("OnInstallSuccess");
                    EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                    // Success persists status 9 and posts the same GameFileEvent that
                    // DownloadPresenter.onInstallStatusUpdate shows.
                    gameFile.setDownloadStatus(9);
                    GameFile newGameFile = GameFileManager.getInstance().updateGameFile(gameFile);
                    if (newGameFile != null) {
                        Logger.debug("OnInstallSuccess：" + newGameFile.toString());
                    }
                    EventBus.getDefault().post(new Events.GameFileEvent(gameFile));
                }

                @Override
                public void onError(String msg) {
                    // Failure is only logged; the record keeps whatever status the caller set,
                    // such as 8 from syncDownloadStatus.
                    Logger.debug("OnInstallFail:" + msg);
                }
            });
        }
    }

    public void launchGame(Context context, GameFile gameFile) {

        Logger.info("OPEN" + gameFile.getPkgName());
        Logger.debug("openGame" + gameFile.toString());
        Intent it = new Intent(context, RunGameActivity.class);
        it.putExtra("pkgname", gameFile.getPkgName());
        // A stored "vername" map, keyed by package, overrides the record's own version.
        Map version_map = SharedPrefsUtils.getMap(context, "vername", "vername");
        // With no stored map, or no entry for this package, the record's own version is sent.
        if (version_map == null || version_map.get(gameFile.getPkgName()) == null) {
            it.putExtra("version", gameFile.getVersion());
        } else {
            it.putExtra("version", (String) version_map.get(gameFile.getPkgName()));
        }
        it.putExtra("title", gameFile.getTitle());
        // RunGameActivity also gets the download id alongside package, version and title.
        it.putExtra("download_id", gameFile.getDownloadId());
        context.startActivity(it);
    }

    @Subscribe
    public void onResumeDownloadFailed(final Events.TitleEvent event) {
        // The event's title is the key for deleteDownload, and the view then reloads.
        AppDownloadHelper.deleteDownload(event.title);
        view.onRefresh();
    }

    /**
     * A null list yields null; otherwise the same list is returned with its entries unchanged, and
     * only the local GameFile records are changed.
     */
    public List<GameInfoEntity> syncDownloadStatus(List<GameInfoEntity> gameList) {
        if (gameList == null) return null;
        for (GameInfoEntity gameInfo : gameList) {
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);
            if (gameFile != null) {
                int downloadStatus = gameFile.getDownloadStatus();
                switch (downloadStatus) {
                    // Statuses 8, 3 and 4 start an install and then persist 8 if it is not already
                    // set. A file left at 8, for example after a failed plugin install, gets its
                    // install started again on every list load.
                    case 8:
                    case 3:
                    case 4: {
                        installGameFile(gameFile);
                        if (gameFile.getDownloadStatus() != 8) {
                            gameFile.setDownloadStatus(8);
                            GameFileManager.getInstance().updateGameFile(gameFile);
                        }
                        break;
                    }
                    case 1:
                    // For 1 or 2, progress 100 is treated as a finished download and installed
                    // like above; anything lower restarts the download service with a file name
                    // derived from the entity and the stored download id.
                    case 2: {
                        if (gameFile.getProgress() == 100) {
                            installGameFile(gameFile);
                            if (gameFile.getDownloadStatus() != 8) {
                                gameFile.setDownloadStatus(8);
                                GameFileManager.getInstance().updateGameFile(gameFile);
                            }
                        } else {
                            String appName = ServiceUtil.getFileNameFromUrl(gameInfo);
                            AppDownloadHelper.startDownloadService(appName, gameFile.getDownloadId());
                        }
                        break;

                    }
                    // Other statuses, including 9, leave the record untouched.
                    default: {
                    }
                }
            }
        }

        return gameList;
    }
}
