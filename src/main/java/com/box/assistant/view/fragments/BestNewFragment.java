/*
 * A screen that shows one half of a ranked game list fetched from the server and lets each row
 * drive the download, pause, resume, install and launch of its game. onCreate reads the page type
 * and user token and registers with EventBus and two observer managers. onViewCreated builds the
 * adapter and starts loadRecommended, whose response is sliced by page type, passed through
 * checkDownloadStates and handed to showGames. Clicks branch on the download status held in
 * GameFileManager, and EventBus events and observer callbacks redraw the list on the main thread.
 * onDestroy undoes every registration made in onCreate.
 */
package com.box.assistant.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameInfoAdapter;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.listener.BTGameInstallObserveManager;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.main.dialog.RecommendDialog;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.PreferenceHelper;
import com.box.assistant.util.ServiceUtil;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.ProgressButton;
import com.box.assistant.view.activities.GameDetailActivity;
import com.box.assistant.view.activities.RunGameActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.box.assistant.util.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The fragment itself is the Observer registered with BTGameInstallObserveManager, while the
 * separate refreshObserver field is registered with RefreshObserveManager; both react only by
 * redrawing the list.
 */
public class BestNewFragment extends BaseFragment implements RecommendDialog.DownloadListener2, Observer {

    private Listener listener;

    /**
     * Read once in onCreate; a non-empty token is what lets showGames open the recommend dialog.
     */
    private String userToken;

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GameInfoAdapter adapter;

    /**
     * Two instances of this fragment share one server response: type 0 shows entries 0–9 and type
     * 1 shows entries 10–19.
     */
    private final int PAGE_FIRST_HALF = 0;
    private final int PAGE_SECOND_HALF = 1;

    /**
     * onCreate appends the page type, giving tags such as "-->>BestNewFragment1" so log lines from
     * the two instances can be told apart.
     */
    private String logTag = "-->>" + BestNewFragment.class.getSimpleName();

    /**
     * Redraws on becoming visible so button states that changed while hidden are shown; the
     * adapter is null until onViewCreated runs.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public BestNewFragment() {

    }

    /**
     * Stays at the first half when the PAGE_TYPE argument is neither 0 nor 1.
     */
    private int pageType = PAGE_FIRST_HALF;

    /**
     * The page type goes into the arguments bundle rather than a field, so onCreate can read it
     * again when the framework recreates the fragment.
     */
    public static BestNewFragment newInstance(int page_type) {
        BestNewFragment fragment = new BestNewFragment();
        Bundle args = new Bundle();
        args.putInt("PAGE_TYPE", page_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userToken = new PreferenceHelper(context).getUserToken();

        // With an unknown PAGE_TYPE the switch keeps the default first half, but the tag suffix is
        // still appended.
        if (getArguments() != null) {
            switch (getArguments().getInt("PAGE_TYPE")) {
                case PAGE_FIRST_HALF:
                    pageType = PAGE_FIRST_HALF;
                    break;
                case PAGE_SECOND_HALF:
                    pageType = PAGE_SECOND_HALF;
                    break;
                default:
                    break;
            }
            logTag = logTag + pageType;
        }
        // Each registration here has a matching removal in onDestroy; registering the same
        // subscriber twice with EventBus throws, so these calls must not be repeated.
        EventBus.getDefault().register(this);

        BTGameInstallObserveManager.getInstance().addObserver(this);

        // 监听外部带入的刷新
        RefreshObserveManager.getInstance().addObserver(refreshObserver);

    }

    /**
     * Called by BTGameInstallObserveManager; the argument is ignored and the null check covers
     * notifications that arrive before onViewCreated has built the adapter.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.srl_pull);
        recyclerView = view.findViewById(R.id.rv_new_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is built over the gameList field with the row layout top_item_normal;
        // showGames later fills it through adapter.getData().
        adapter = new GameInfoAdapter(R.layout.top_item_normal, gameList);
        recyclerView.setAdapter(adapter);
        loadRecommended();
        // The spinner is switched on in a posted runnable, after the view is attached; showGames
        // or the request's onError switches it off again.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void initData() {
        // Uses refreshLayout and adapter, so this must run after onViewCreated has assigned them.
        // A pull resets pageIndex to 1 so showGames clears the old rows before adding new ones.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadRecommended();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the fragment's own adapter field rather than the callback parameter;
                // both refer to the list shown in the RecyclerView.
                handleItemClick(view, BestNewFragment.this.adapter.getData().get(position));
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                // A row with no installed record in BoxEngine only gets its download deleted; a
                // row with a record is also uninstalled through AppListAdapter. Returning true
                // consumes the long press so the normal item click does not also fire.
                InstalledInfo info = BoxEngine.get().getInstalledInfo(BestNewFragment.this.adapter.getData().get(position).gamePkgname, 0);
                Logger.debug("onItemLongClick:%b", info == null);
                if (info == null) {
                    DialogUtils.showDeleteDialog(getActivity(), BestNewFragment.this.adapter.getData().get(position).game_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeGame(BestNewFragment.this.adapter.getData().get(position));
                            final ProgressButton view_go = (ProgressButton) view.getRootView().findViewById(R.id.tv_web_item_start);
                            view_go.reset();
                            BestNewFragment.this.adapter.notifyDataSetChanged();
                        }
                    }, null);
                } else {
                    final PackageAppData appData = new PackageAppData(MyApplication.getInstance(), info);
                    DialogUtils.showDeleteDialog(getActivity(), appData.getName(),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Throwable is caught so a failing delete, button lookup or uninstall
                            // is logged instead of crashing, and the list is still redrawn
                            // afterwards.
                            try {
                                removeGame(BestNewFragment.this.adapter.getData().get(position));
                                final ProgressButton view_go = (ProgressButton) view.getRootView().findViewById(R.id.tv_web_item_start);
                                view_go.reset();
                                new AppListAdapter(getActivity()).uninstallApp(appData.packageName, 0);
                            } catch (Throwable e) {
                                Logger.error(e);
                            }
                            BestNewFragment.this.adapter.notifyDataSetChanged();
                        }
                    }, null);
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere else on the row opens the detail screen with that row's entity.
                openDetail(getContext(), BestNewFragment.this.adapter.getItem(position));
            }
        });
    }

    /**
     * A ProgressButton click branches on the stored download status. With no record it starts a
     * fresh download. Status 0 re-downloads, 1, 5 and 7 pause, 2 and 6 resume through startGame, 3
     * and 4 install, and 9 launches the game. Any other status does nothing, and a click on
     * another view opens the detail screen.
     */
    private void handleItemClick(View v, GameInfoEntity gameInfoEntity) {
        if (v instanceof ProgressButton) {
            ProgressButton progressButton = (ProgressButton) v;
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfoEntity.gamePkgname);
            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        progressButton.setState(1);
                        startDownload(gameInfoEntity);
                        break;
                    case 1:
                    case 5:
                    case 7:
                        progressButton.setState(2);
                        stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        progressButton.setState(1);
                        startGame(gameFile);
                        break;
                    case 3:
                    case 4:
                        progressButton.setState(4);
                        installGame(gameFile);
                        // The event is reported here only for this manual install path;
                        // installGame's onSuccess reports it again for plugin installs.
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        openGame(getContext(), gameFile);
                        break;
                    default:
                        break;
                }
            } else {
                progressButton.setState(1);
                downloadGame(gameInfoEntity);

                Log.i(logTag, getClass().getSimpleName() + ",startDownload");
            }
        } else {
            //gotoDetailAct
            openDetail(getContext(), gameInfoEntity);
        }
    }

    /**
     * Only ever reset to 1 in this code, so showGames always takes its first-page branch. Each
     * half holds at most ten entries, which is always below pageSize 20, so every non-empty result
     * also ends load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 20;


    private void loadRecommended() {
        // The host activity must be a BasicActivity or the cast fails; the request is tied to that
        // activity's ON_DESTROY event.
        ApiRepository.getModRankList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY,
                pageIndex,
                userToken,
                new BaseSubscriber<RecommendedListResponseV1>() {
                    @Override
                    public void onNext(RecommendedListResponseV1 commonResponse) {
                        super.onNext(commonResponse);
                        //0,返回 1-10 ; 1，返回 11-20
                        List beanList = new ArrayList<>();

                        // Each page shows one half of the same ranked response: PAGE_FIRST_HALF
                        // takes indices 0–9 and PAGE_SECOND_HALF takes 10–19. A shorter response
                        // yields only the entries it holds in that range. Any other pageType
                        // leaves the list empty.
                        switch (pageType) {
                            case PAGE_FIRST_HALF:
                                for (int i = 0; i < 10 && i < commonResponse.data.size(); i++) {
                                    beanList.add(commonResponse.data.get(i));
                                }

                                break;
                            case PAGE_SECOND_HALF:
                                // With a 15-entry response the first half gets entries 0–9 and the
                                // second gets 10–14; with 8 entries the second half stays empty.
                                for (int i = 10; i < 20 && i < commonResponse.data.size(); i++) {
                                    beanList.add(commonResponse.data.get(i));
                                }
                                break;
                            default:
                                break;
                        }
                        // Before the rows are shown, checkDownloadStates may start installs and
                        // re-attach unfinished downloads to the download service.
                        List<GameInfoEntity> gameInfoEntityList = checkDownloadStates(beanList);
                        showGames(true,
                                gameInfoEntityList,
                                !"".equals(userToken));

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the spinner is stopped; the rows already shown stay, and
                        // loadMoreFail is not called.
                        refreshLayout.setRefreshing(false);
                    }


                });
    }

    /**
     * Backing list handed to the adapter in onViewCreated.
     */
    private List<GameInfoEntity> gameList = new ArrayList<>();

    /**
     * When res is false only the load-more state is marked failed. An empty or null result on page
     * 1 changes nothing, so the previous rows remain. Otherwise page 1 clears the adapter data,
     * may open the recommend dialog for the first game, then appends the new rows.
     */
    public void showGames(Boolean res, List<GameInfoEntity> gameInfoList, boolean showRecommended) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        if (res) {
            if (gameInfoList == null || gameInfoList.size() == 0) {
                if (pageIndex > 1) {
                    adapter.loadMoreEnd();
                }
            } else {
                Logger.debug("response size:" + gameInfoList.size());
                // 加载成功
                if (gameInfoList.size() < pageSize) {
                    adapter.loadMoreEnd();
                }

                if (pageIndex == 1) {
                    adapter.getData().clear();
                    // 请求第一页数据,弹出推荐游戏的窗口

                    if (AppCache.checkFirstOpen() && showRecommended) {
                        // The list is non-empty in this branch, so index 0 exists; the dialog
                        // appears only when AppCache reports a first open and a token is present.
                        new RecommendDialog(getContext(), gameInfoList.get(0), this).show();
                    }
                }
                adapter.addData((Collection) gameInfoList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // 加载失败
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the EventBus subscription and both observers added in onCreate, so later events
        // no longer reach this destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BTGameInstallObserveManager.getInstance().deleteObserver(this);
        RefreshObserveManager.getInstance().deleteObserver(refreshObserver);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Listener {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_best_new;
    }

    @Override
    public void lazyLoadIfNeeded() {
        // Simulates a tap on the first row's start button when that view is bound; if the first
        // row is not laid out yet nothing happens.
        if (adapter.getViewByPosition(0, R.id.tv_web_item_start) != null) {
            adapter.getViewByPosition(0, R.id.tv_web_item_start).performClick();
        }
    }

    /**
     * Updates download state for the entries and returns the same list, or null for null input,
     * which showGames treats as empty. Entries with status 3, 4 or 8 are installed and stored as
     * 8. Entries with status 1 or 2 at 100 percent progress get the same treatment, and below 100
     * they are handed back to the download service by file name and download id. Any other status
     * is left alone.
     */
    public List<GameInfoEntity> checkDownloadStates(List<GameInfoEntity> gamesInfoList) {
        if (gamesInfoList == null) {
            return null;
        }
        for (GameInfoEntity gameInfoEntity : gamesInfoList) {
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfoEntity.gamePkgname);
            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 3:
                    case 4:
                    case 8:
                        installGame(gameFile);
                        // The record is saved only when the status actually changes, so one
                        // already at 8 is installed again without another write.
                        if (gameFile.getDownloadStatus() != 8) {
                            gameFile.setDownloadStatus(8);
                            GameFileManager.getInstance().updateGameFile(gameFile);
                        }
                        break;
                    case 1:
                    case 2:
                        if (gameFile.getProgress() == 100) {
                            installGame(gameFile);
                            if (gameFile.getDownloadStatus() != 8) {
                                gameFile.setDownloadStatus(8);
                                GameFileManager.getInstance().updateGameFile(gameFile);
                            }
                        } else {
                            // 对于未下载完成的游戏需要再次监听
                            AppDownloadHelper.startDownloadService(ServiceUtil.getFileNameFromUrl(gameInfoEntity), gameFile.getDownloadId());
                        }
                        break;
                }
            }
        }
        return gamesInfoList;
    }

    /**
     * Returns at once when no file path is stored. Games of type "bt" are checked as APKs and
     * passed to the system installer, or their download is deleted when the check fails. Any other
     * type is installed through PluginInstaller in the background.
     */
    public void installGame(final GameFile gameFile) {
        if (gameFile.getFilePath() == null) {
            return;
        }
        if ("bt".equals(gameFile.getGame_type())) {
            File installFile = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + installFile.toString());
            if (ApkUtil.isApkValid(getContext(), installFile.getAbsolutePath())) {
                ApkUtil.installApk(getContext(), installFile);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
        } else {
            PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
                @Override
                public void onProgress(String pkg, long current, long total, int percent) {
                    Logger.verbose("OnUnZiping:" + pkg + current + ":" + total + ":" + percent);
                }

                @Override
                public void onSuccess(Object object) {
                    Logger.info("OnInstallSuccess");
                    EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                    // Status 9 is saved before the GameFileEvent is posted, so
                    // onInstallStatusUpdate sees 9 and redraws the list.
                    gameFile.setDownloadStatus(9);
                    GameFile gameFileInstall = GameFileManager.getInstance().updateGameFile(gameFile);

                    if (gameFileInstall != null) {
                        Logger.debug("OnInstallSuccess：" + gameFileInstall.toString());
                    }

                    EventBus.getDefault().post(new Events.GameFileEvent(gameFile));
                    // The red-dot listeners are notified through the main-thread scheduler instead
                    // of directly from this install callback.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }

                @Override
                public void onError(String info) {
                    Logger.debug("OnInstallFail:" + info);
                }
            });
        }
    }

    public void stopDownload(GameFile gameFile) {
        // The status is set to 2 before the pause request, and markDownloading then records the
        // file with the "<stop click>" tag.
        gameFile.setDownloadStatus(2);
        DownloadHelper.pauseDownload(gameFile.getDownloadId());
        GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
    }

    public void downloadGame(GameInfoEntity gameInfoEntity) {
        AppDownloadHelper.downloadGameInfo(gameInfoEntity, gameInfoEntity.gamePkgname);
    }

    public void removeGame(GameInfoEntity gameInfoEntity) {
        AppDownloadHelper.deleteDownload(gameInfoEntity.gamePkgname);
        MyApplication.getInstance().notifyRedDotListeners();
    }

    public void startDownload(GameInfoEntity gameInfoEntity) {
        // Looks the record up again by package name and re-downloads it, passing the version code
        // as a string.
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfoEntity.gamePkgname);
        AppDownloadHelper.redownloadGameFile(gameFile, gameInfoEntity.gamePkgname, String.valueOf(gameInfoEntity.verCode), String.valueOf(gameInfoEntity.gamePkgname));
    }

    /**
     * Holds the time of the previous startGame call; 0 means there has been none yet.
     */
    long lastClickTime = 0;

    /**
     * The first call always resumes the download. Later calls resume only when more than 1000 ms
     * have passed since the previous call, and the timestamp is updated even when a resume is
     * skipped. For example, taps at 0, 800 and 1600 ms resume only on the first, since each gap is
     * 800 ms.
     */
    public void startGame(GameFile gameFile) {
        if (lastClickTime == 0) {
            lastClickTime = new Date().getTime();
            DownloadHelper.resumeGameDownload(gameFile);
            AppDownloadHelper.ensureDownloadService();
            GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
        } else {
            long currentTime =new Date().getTime();
            if (currentTime - lastClickTime > 1000){
                DownloadHelper.resumeGameDownload(gameFile);
                AppDownloadHelper.ensureDownloadService();
                GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
            }
            Logger.info("@@@@@",""+(currentTime - lastClickTime));
            lastClickTime = currentTime;
        }

    }

    public void openGame(Context context, GameFile gameFile) {
        Logger.info("OPEN" + gameFile.getPkgName());
        Logger.debug("openGame" + gameFile.toString());
        // RunGameActivity receives the package name, version, title and download id from the
        // stored record as extras.
        Intent intent = new Intent(context, RunGameActivity.class);
        intent.putExtra("pkgname", gameFile.getPkgName());
        SharedPrefsUtils.getMap(getContext(), "vername", "vername");
        intent.putExtra("version", gameFile.getVersion());
        intent.putExtra("title", gameFile.getTitle());
        intent.putExtra("download_id", gameFile.getDownloadId());
        context.startActivity(intent);
    }

    public void openDetail(Context context, GameInfoEntity gameInfoEntity) {
        Logger.debug("gotoDetailAct %s", gameInfoEntity.toString());
        Intent intent = new Intent(context, GameDetailActivity.class);
        // Passed as an Intent extra, so GameInfoEntity must be Parcelable or Serializable.
        intent.putExtra("InfoBean", gameInfoEntity);
        context.startActivity(intent);
    }

    /**
     * Kept in a field so onDestroy can remove this same instance from RefreshObserveManager.
     */
    private Observer refreshObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Subscribe
    public void onDownloadStatusUpdate(Events.GameFileListEvent event) {


        if (event.gameFiles == null || event.gameFiles.isEmpty())
            return;

        GameFile file = event.gameFiles.get(0);
        Log.i(logTag, "BestNewFragment接收到的更新 " + file.getProgress() + " , " + file.getProgressPercent());

        List<GameFile> gameFiles = new ArrayList<>();
        for (GameFile gameFile : event.gameFiles) {
            gameFiles.add(gameFile);

            if (gameFile.getDownloadStatus() == 3
                    || gameFile.getDownloadStatus() == 4) {
                gameFile.setDownloadStatus(8);
                GameFileManager.getInstance().updateGameFile(gameFile);
                installGame(gameFile);
            }
        }
        if (!gameFiles.isEmpty())
            notifyAdapter(gameFiles);
    }

    @Subscribe
    public void onInstallStatusUpdate(Events.GameFileEvent event) {
        if (event.gameFile == null) {
            return;
        }

        List<GameFile> gameFiles = new ArrayList<>();

        if (event.gameFile.getDownloadStatus() == 9) {
            gameFiles.add(event.gameFile);
        }
        if (!gameFiles.isEmpty())
            notifyAdapter(gameFiles);
    }

    @Subscribe
    public void onResumeDownloadFailed(Events.TitleEvent event) {
        AppDownloadHelper.deleteDownload(event.title);
        refreshList();
    }

    public void notifyAdapter(List<GameFile> gameFiles) {
        // Redraws the whole list on the main thread; the list of files passed in is not used to
        // pick rows.
        scheduleUpdate(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Delivers an update to the consumer on the main thread.
     *
     * @param consumer receives the update on the main thread
     */
    public void scheduleUpdate(Consumer<Integer> consumer) {
        // The emitted 1 is only a trigger. Because subscription goes through the main-thread
        // scheduler, the consumer runs later on the main thread, after this method returns, even
        // when it is called from the main thread.
        io.reactivex.Observable.just(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Only redraws the current rows; fetching new data from the server needs loadRecommended.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
