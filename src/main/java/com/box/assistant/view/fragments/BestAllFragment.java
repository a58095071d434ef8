/*
 * Shows a paged list of recommended games from ApiRepository.getModRankList, with pull-to-refresh
 * and load-more, and lets each row's ProgressButton start, pause, resume, install or open that
 * game. A response flows through syncDownloadStatus and then showRecommendList, which clears the
 * list on page 1 and appends otherwise. The action taken for a game depends on the numeric
 * download status of its GameFile record, looked up in GameFileManager by package name. EventBus
 * events and two Observable managers only trigger adapter redraws. Their registrations are made in
 * onCreate and removed in onDestroy, so they cover the fragment's whole life, not just its view's.
 */
package com.box.assistant.view.fragments;

import android.app.Activity;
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

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameInfoAdapter;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.basic.Events.GameFileListEvent;
import com.box.assistant.basic.Events.TitleEvent;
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
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.PreferenceHelper;
import com.box.assistant.util.ServiceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.ProgressButton;
import com.box.assistant.view.activities.GameDetailActivity;
import com.box.assistant.view.activities.RunGameActivity;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.talmetec.core.EventTracker;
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
 * The fragment passes itself to RecommendDialog as the download listener and registers itself with
 * BTGameInstallObserveManager as an Observer.
 */
public class BestAllFragment extends BaseFragment implements RecommendDialog.DownloadListener2, Observer {
    private static final String TAG = "-->>" + BestAllFragment.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private final int STATE_IDLE = 0;
    private final int STATE_BUSY = 1;
    private int selectedIndex = 0;
    private RecommendActionListener listener;

    //adapter
    private GameInfoAdapter adapter;
    /**
     * The 1-based page sent with each request. Pull-to-refresh resets it to 1, load-more
     * increments it before requesting, and onError rolls it back when above 1 so the same page is
     * requested again.
     */
    private int currentPage = 1;
    /**
     * Not sent to the server; a page with fewer than 20 items is taken as the last page and ends
     * load-more.
     */
    private int pageSize = 20;
    /**
     * Handed to the adapter as its initial data; rows are then changed through adapter.getData()
     * and adapter.addData.
     */
    private List<GameInfoEntity> gameList = new ArrayList<>();
    /**
     * A second Observer, because the fragment itself is already registered with
     * BTGameInstallObserveManager; this one serves RefreshObserveManager. The null check matters
     * because registration happens in onCreate, before onViewCreated builds the adapter.
     */
    private Observer adapterObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Read once in onCreate and sent with every request; a non-empty value also lets the
     * first-open RecommendDialog appear.
     */
    private String channelName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_best_new;
    }

    public static BestAllFragment newInstance() {
        BestAllFragment fragment = new BestAllFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context field is set in onAttach, which runs before onCreate, so it is available
        // here.
        channelName = new PreferenceHelper(context).getChannel();
        getArguments();
        EventBus.getDefault().register(this);

        BTGameInstallObserveManager.getInstance().addObserver(this);

        RefreshObserveManager.getInstance().addObserver(adapterObserver);


    }

    @Override
    public void update(Observable o, Object arg) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and the adapter must exist before initData attaches listeners to refreshLayout
        // and adapter.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_pull);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_new_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GameInfoAdapter(R.layout.top_item_normal, gameList);
        recyclerView.setAdapter(adapter);
        requestRecommendList();
        // Posted so the spinner is switched on after the view is laid out; showRecommendList or
        // onError switches it off.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                // Load-more is disabled during a refresh so it cannot change currentPage
                // mid-request; showRecommendList turns it back on.
                adapter.setEnableLoadMore(false);
                requestRecommendList();

            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                handleItemAction(view, (GameInfoEntity) adapter.getData().get(position));
            }
        });

	    adapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
		    @Override
		    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, final int position) {
			    // Asks the virtual engine whether the package is installed. If it is not, the
			    // dialog only deletes the download; otherwise it shows the installed app's name
			    // and also uninstalls it.
			    InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(((GameInfoEntity) adapter.getData().get(position)).gamePkgname, 0);
			    Logger.debug("onItemLongClick:%b",installedInfo == null);
			    if (installedInfo == null) {
				    DialogUtils.showDeleteDialog(getActivity(), ((GameInfoEntity) adapter.getData().get(position)).game_title, new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    removeGame((GameInfoEntity) adapter.getData().get(position));
						    // Resets the start button inside the long-pressed row so it no longer
						    // shows the deleted download's progress.
						    ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
						    progressButton.reset();
						    adapter.notifyDataSetChanged();
					    }
				    }, null);
			    }else {
				    final PackageAppData data = new PackageAppData(MyApplication.getInstance(), installedInfo);
				    DialogUtils.showDeleteDialog(getActivity(), data.getName(), new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    // Any Throwable from delete or uninstall is only logged, so
						    // notifyDataSetChanged below still runs.
						    try {
							    removeGame((GameInfoEntity) adapter.getData().get(position));
							    ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
							    progressButton.reset();
							    new AppListAdapter(getActivity()).uninstallApp(data.packageName, 0);
						    } catch (Throwable e) {
							    Logger.error(e);
						    }
						    adapter.notifyDataSetChanged();
					    }
				    }, null);

			    }
			    // Returning true consumes the long press, so no item click follows it.
			    return true;
		    }
	    });

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                openGameDetail(getContext(), (GameInfoEntity) adapter.getItem(position));
            }
        });

        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onError decrements it again if the page fails.
                currentPage++;
                requestRecommendList();
            }
        }, recyclerView);
    }

    /**
     * Only a tap on the row's ProgressButton acts on the download. Any other child view opens the
     * detail screen. Example: a tap with status 1 sets status 2 in stopDownload, so the next tap
     * falls into case 2 and resumes the download through the debounce.
     */
    private void handleItemAction(View v, GameInfoEntity gameInfo) {
        if (v instanceof ProgressButton) {
            final ProgressButton button = (ProgressButton) v;
            GameFile gameFile;
            gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);
            if (gameFile != null) {
                Logger.debug("gameFile.getDownloadStatus():" + gameFile.getDownloadStatus() + ":" + gameFile.getTitle());
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        button.setState(1);
                        startDownload(gameInfo);
                        break;
                    case 1:
                    case 5:
                    case 7:
                        button.setState(2);
                        stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        button.setState(1);
                        startGameWithDebounce(gameFile);
                        break;
                    case 3:
                    case 4:
                        button.setState(4);
                        installGame(gameFile);
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        // Status 9 is what installGame stores on a successful plugin install, so a
                        // tap then opens the game.
                        openGame(getContext(), gameFile);
                        break;
                }

            } else {
                // A game with no GameFile record has never been downloaded, so a fresh download is
                // started.
                button.setState(1);
                prepareInstall(gameInfo);
            }

        } else {
            openGameDetail(getContext(), gameInfo);
        }
    }

    private void requestRecommendList() {
        // The cast requires the host activity to be a BasicActivity; the request is tied to that
        // activity's ON_DESTROY lifecycle event.
        ApiRepository.getModRankList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, currentPage, channelName,
		        new BaseSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        showRecommendResponse((RecommendedListResponseV1) response);
                    }

                    public void showRecommendResponse(RecommendedListResponseV1 response) {
                        super.onNext(response);
                        // syncDownloadStatus can resume downloads and start installs for listed
                        // games as a side effect before they are shown; it returns the same list.
                        List<GameInfoEntity> gameList = syncDownloadStatus(response.data);
                        // A null channelName also counts as a channel here, since "".equals(null)
                        // is false.
                        showRecommendList(true, gameList, !"".equals(channelName));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Log.i(TAG, "onError =" + t.getMessage());
                        refreshLayout.setRefreshing(false);
                        // Only load-more pages are rolled back; page 1 stays 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Example: page 1 returns 20 items, so the list is cleared and refilled and load-more stays
     * on. Page 2 then returns 7 items, which are appended and end load-more. An empty page 1
     * returns early and keeps the old rows; an empty later page ends load-more.
     */
    public void showRecommendList(Boolean isSuccess, List<GameInfoEntity> gameList, boolean isChannel) {
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        // Finishes the pending load-more before deciding below whether more pages exist.
        adapter.loadMoreComplete();
        if (isSuccess) {
            if (gameList == null || gameList.size() == 0) {
                if (currentPage > 1) {
                    adapter.loadMoreEnd();
                }
                return;
            } else {
                Logger.debug("response size:" + gameList.size());
                if (gameList.size() < pageSize) {
                    adapter.loadMoreEnd();
                }
            }
            if (currentPage == 1) {
                adapter.getData().clear();
                // The dialog is shown only on page 1, only when AppCache.checkFirstOpen() returns
                // true and only for a channel build, and it offers the first game of the response.
                if (AppCache.checkFirstOpen()) {
                    if (isChannel) {
                        RecommendDialog recommendDialog = new RecommendDialog(getContext(), gameList.get(0), this);
                        recommendDialog.show();
                    }

                }
            }

            // Raw Collection cast because the adapter is used with raw types.
            adapter.addData((Collection) gameList);
            adapter.notifyDataSetChanged();

        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Removes the same three registrations made in onCreate, so events stop reaching this
        // fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BTGameInstallObserveManager.getInstance().deleteObserver(this);
        RefreshObserveManager.getInstance().deleteObserver(adapterObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }




    @Override
    public void lazyLoadIfNeeded() {
        // Clicks the first row's start button only if that row's view is currently bound.
        if (adapter.getViewByPosition(0,R.id.tv_web_item_start) != null) {
            adapter.getViewByPosition(0,R.id.tv_web_item_start).performClick();
        }

    }

    // Resumes unfinished downloads and installs finished ones for the games in the list.
    public List<GameInfoEntity> syncDownloadStatus(List<GameInfoEntity> gameInfosList) {
        // A null response list is passed through as null, which showRecommendList treats as empty.
        if (gameInfosList == null) {
            return null;
        }
        for (GameInfoEntity gameInfo : gameInfosList) {
            GameFile gameFile = null;
            gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);
            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    // Status 1 has no body and falls through into case 2 on purpose.
                    case 1:

                    case 2:
                        // A complete file (progress 100) is installed and marked 8. Otherwise the
                        // download service is resumed using the file name taken from the game info
                        // and the stored download id.
                        if (gameFile.getProgress() == 100) {
                            installGame(gameFile);
                            // Written only when the status differs, to avoid a redundant update.
                            if (gameFile.getDownloadStatus() != 8) {
                                gameFile.setDownloadStatus(8);
                                GameFileManager.getInstance().updateGameFile(gameFile);
                            }
                        } else {
                            AppDownloadHelper.startDownloadService(ServiceUtil.getFileNameFromUrl(gameInfo), gameFile.getDownloadId());

                        }

                        break;
                    case 3:
                    case 4:
                    // Status 8 is retried on every list load, so a pending install is attempted
                    // again each time the list loads.
                    case 8:
                        installGame(gameFile);
                        if (gameFile.getDownloadStatus() != 8) {
                            gameFile.setDownloadStatus(8);
                            GameFileManager.getInstance().updateGameFile(gameFile);
                        }
                        break;
                }
            }
        }
        return gameInfosList;
    }

    /**
     * Does nothing when the record has no file path. Files of type "bt" are checked and handed to
     * the system installer, or their download is deleted if the APK is invalid. Every other type
     * goes to PluginInstaller asynchronously.
     */
    public synchronized void installGame(final GameFile gameFile) {
        if (gameFile.getFilePath() == null) {
            return;
        }
        if("bt".equals(gameFile.getGame_type())){
            final File file = new File(gameFile.getFilePath());
            if(ApkUtil.isApkValid(getContext(),file.getAbsolutePath())){
                ApkUtil.installApk(getContext(), file);
            }else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }

            return;
        }
        PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
            @Override
            public void onProgress(String pkgName, long packedSize, long unpackedSize, int pos) {
                Logger.verbose("OnUnZiping:" + pkgName + packedSize + ":" + unpackedSize + ":" + pos);
            }

            @Override
            public void onSuccess(Object ret) {

                Logger.info("OnInstallSuccess");
                EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                // Status 9 makes the next button tap open the game. The GameFileEvent posted below
                // reaches onInstallStatusUpdate, which redraws the list.
                gameFile.setDownloadStatus(9);
                GameFile res = GameFileManager.getInstance().updateGameFile(gameFile);
                if (res != null) {
                    Logger.debug("OnInstallSuccess：" + res.toString());
                }

                EventBus.getDefault().post(new GameFileEvent(gameFile));
                Activity activity = getActivity();
                // The callback can arrive after the fragment is detached, so the red-dot notice
                // runs only while an activity exists, on its UI thread.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }
            }

            @Override
            public void onError(String e) {
                /* 出错了 */
                Logger.debug("OnInstallFail:" + e);
            }
        });
    }

    public void stopDownload(GameFile gameFile) {
        // The status is set to 2 before pausing, which makes handleItemAction's case 2 resume it
        // on the next tap.
        gameFile.setDownloadStatus(2);
        DownloadHelper.pauseDownload(gameFile.getDownloadId());
        GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
    }

    public void prepareInstall(final GameInfoEntity gameInfo) {
        // Creates the download for a game that has no GameFile record yet.
        AppDownloadHelper.downloadGameInfo(gameInfo, gameInfo.gamePkgname);
    }

	public void removeGame(final GameInfoEntity gameInfo) {
		// Deletes the download by package name and updates red-dot listeners, since the download
		// set changed.
		AppDownloadHelper.deleteDownload(gameInfo.gamePkgname);
		MyApplication.getInstance().notifyRedDotListeners();
	}

    public void startDownload(final GameInfoEntity gameInfo) {
        // Called only from status 0 in handleItemAction, where the record exists, so findByPkgName
        // returns the same record found there.
        AppDownloadHelper.redownloadGameFile(GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname), gameInfo.gamePkgname, String.valueOf(gameInfo.verCode), String.valueOf(gameInfo.gamePkgname));
    }

    /**
     * Zero means no start click has been seen yet.
     */
    private long lastStartClickTime = 0;

    // Repeated start clicks within one second are ignored.
    public void startGameWithDebounce(GameFile gameFile) {
        if (lastStartClickTime == 0) {
            Date date = new Date();
            lastStartClickTime = date.getTime();
            DownloadHelper.resumeGameDownload(gameFile);
            AppDownloadHelper.ensureDownloadService();
            GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
            return;
        } else {
            Date date2 = new Date();
            if (date2.getTime() - lastStartClickTime > 1000) {
                DownloadHelper.resumeGameDownload(gameFile);
                AppDownloadHelper.ensureDownloadService();
                GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
            }
            Logger.info("@@@@@", (date2.getTime() - lastStartClickTime) + "");
            lastStartClickTime = date2.getTime();
        }

    }

    public void openGame(Context context, GameFile gameFile) {
        Logger.info("OPEN" + gameFile.getPkgName());
        Logger.debug("openGame" + gameFile.toString());
        Intent it = new Intent(context, RunGameActivity.class);
        it.putExtra("pkgname", gameFile.getPkgName());
        SharedPrefsUtils.getMap(getContext(), "vername","vername");
        it.putExtra("version", gameFile.getVersion());
        it.putExtra("title", gameFile.getTitle());
        it.putExtra("download_id", gameFile.getDownloadId());

        context.startActivity(it);
    }

    /**
     * The entity is passed unchanged as the "InfoBean" extra; orgGameInfo is the same object.
     */
    public void openGameDetail(Context context, GameInfoEntity gameInfo) {
        GameInfoEntity orgGameInfo = gameInfo;
        Logger.debug("gotoDetailAct %s", gameInfo.toString());
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("InfoBean", orgGameInfo);
        context.startActivity(intent);
    }

    // start eventbus methods -----------

    @Subscribe
    public void onDownloadStatusUpdate(GameFileListEvent event) {
        // Files reporting status 3 or 4 are marked 8 and saved before install, so a later
        // syncDownloadStatus still retries the install. Any non-empty event redraws the list.
        if (event.gameFiles != null && !event.gameFiles.isEmpty()) {
            List<GameFile> gameFiles = new ArrayList<>();
            for (GameFile gameFile : event.gameFiles) {
                gameFiles.add(gameFile);
                Logger.debug(TAG + "--gameFile.getDownloadStatus() : " + gameFile.getDownloadStatus());
                if (gameFile.getDownloadStatus() == 3 ||
                        gameFile.getDownloadStatus() == 4) {
                    gameFile.setDownloadStatus(8);
                    GameFileManager.getInstance().updateGameFile(gameFile);
                    installGame(gameFile);
                }
            }
            if (!gameFiles.isEmpty()) {
                refreshRecommendUi(gameFiles);
            }
        }
    }

    @Subscribe
    public void onInstallStatusUpdate(GameFileEvent event) {
        if (event.gameFile != null) {
            List<GameFile> gameFiles = new ArrayList<>();
            // Only a finished install (status 9) redraws the list; other statuses are ignored
            // here.
            if (event.gameFile.getDownloadStatus() == 9) {
                gameFiles.add(event.gameFile);
            }
            if (!gameFiles.isEmpty()) {
                refreshRecommendUi(gameFiles);
            }
        }
    }

    @Subscribe
    public void onResumeDownloadFailed(TitleEvent event) {
        // The event's title is passed to deleteDownload, the call that takes a package name
        // elsewhere in this class.
        AppDownloadHelper.deleteDownload(event.title);
        refreshAdapter();
    }

    //------------end eventbus methods

    public void refreshRecommendUi(final List<GameFile> gameFiles) {
        // Redraws every row; gameFiles is used only for the log line, and get(0) is safe because
        // both callers pass a non-empty list.
        scheduleOnMain(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public void accept(Integer position) throws Exception {
                adapter.notifyDataSetChanged();
                Logger.info("-->>刷新推荐界面ui " + gameFiles.get(0).toString());
            }
        });
    }

    public void scheduleOnMain(io.reactivex.functions.Consumer<Integer> handleResult) {
        // subscribeOn the Android main-thread scheduler makes the single value be emitted there,
        // so the consumer runs on the main thread even when an event arrives on another thread.
        // The emitted 1 is ignored.
        io.reactivex.Observable.just(Integer.valueOf(1)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(handleResult);

    }


    public interface RecommendActionListener {
    }


    public void refreshAdapter() {
        // Redraws directly on the calling thread, unlike refreshRecommendUi, which switches to the
        // main thread first.
        adapter.notifyDataSetChanged();
    }
}
