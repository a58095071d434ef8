/*
 * Shows one game ranking list in a swipe-to-refresh RecyclerView and turns taps on its rows into
 * download, install, open, pause, detail or uninstall actions through a RankListPresenter built
 * for the "type" argument. Loading is lazy: onViewCreated and setUserVisibleHint both call
 * tryLoad, and loadIfNeeded only asks for data once the fragment is both visible and created. The
 * presenter answers through showGameInfo, which replaces or appends rows. The "bt" type fetches
 * one unpaged list, while other types page with pageIndex. Two observers registered in
 * onViewCreated and removed in onDestroy redraw the list when their managers fire.
 */
package com.box.assistant.view.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameTagRecyclerAdapter;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.callback.GameListView;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.listener.BTGameInstallObserveManager;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.presenter.RankListPresenter;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.view.ProgressButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.talmetec.core.EventTracker;

import io.reactivex.functions.Consumer;

import com.box.assistant.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 排行界面的数据Fragment
 */
public class RanklistDataFragment extends BasicMvpFragment implements GameListView, Observer {
    private static final String TAG = "-->>" + RanklistDataFragment.class.getName();

    public  RecyclerView recyclerView;
    /**
     * List handed to the adapter's constructor; row lookups elsewhere go through adapter.getData()
     * instead of this field.
     */
    protected List<GameInfoEntity> gameList = new ArrayList<>();

    /**
     * Set after the first request so later visibility changes do not reload; only
     * loadIfNeeded(true) requests again once it is true.
     */
    protected boolean dataLoaded;
    protected boolean visibleToUser;      //当前fragment是否是当前view
    /**
     * Guards loadIfNeeded, since setUserVisibleHint can arrive before the view and its adapter
     * exist.
     */
    protected boolean viewCreated;
    protected GameTagRecyclerAdapter adapter;

    /**
     * One-based page number shared by requestData, the refresh and load-more listeners, and
     * showGameInfo, which decides from it whether to clear or append.
     */
    private int pageIndex = 1;
    /**
     * Compared with each result size to detect the last page: a page of 20 rows may have more
     * behind it, while a page of 13 calls loadMoreEnd.
     */
    private int pageSize = 20;
    /**
     * Replaced in buildPresenter by the "type" argument; if the bundle lacks that key, getString
     * yields null, and null never equals "bt", so the paged path is used.
     */
    private String type = "mod";          //排行类型

    private List<String> tagList = new ArrayList<>();

    @BindView(R.id.ranklist_srl)
    SwipeRefreshLayout srl;

    private View headerView;
    private View footerView;


    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Besides building the presenter, this copies the argument into type, which requestData and
     * initListener later compare against "bt".
     */
    protected RankListPresenter buildPresenter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        return new RankListPresenter(this, type);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_ranklist_data, null);
        // Fills srl through RanklistDataFragment_ViewBinding; srl stays null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindViews(View view) {

    }

    /**
     * Called by BTGameInstallObserveManager after install changes; the null check covers a
     * notification arriving before initData has created the adapter.
     */
    @Override
    public void update(Observable o, Object arg) {
        Log.i("-->>update", "更新界面");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Set before tryLoad so that a fragment that is already visible starts its first request
        // here.
        viewCreated = true;
        tryLoad();
        BTGameInstallObserveManager.getInstance().addObserver(this);
        RefreshObserveManager.getInstance().addObserver(dataObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both registrations made in onViewCreated so the shared managers stop calling
        // into this destroyed fragment.
        BTGameInstallObserveManager.getInstance().deleteObserver(this);
        RefreshObserveManager.getInstance().deleteObserver(dataObserver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLoad();
    }

    public boolean tryLoad() {
        return loadIfNeeded(false);
    }

    /**
     * 可见且视图已创建时才加载数据，只加载一次，forceLoad为true时重新加载
     */
    public boolean loadIfNeeded(boolean forceLoad) {
        // Example: the hint becomes true before the view exists, so this returns false;
        // onViewCreated then requests page 1 and sets dataLoaded; hiding and showing the tab again
        // returns false unless forceLoad is true.
        if (visibleToUser && viewCreated && (!dataLoaded || forceLoad)) {
            requestData();
            dataLoaded = true;
            return true;
        }
        return false;
    }


    /**
     * Uses whatever pageIndex currently holds, which is 1 on the first lazy load.
     */
    public void requestData() {
        if ("bt".equals(type)) {
            ((RankListPresenter) presenter).loadBtGameList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageIndex);
            return;
        }
        ((RankListPresenter) presenter).loadRankList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageIndex);
    }

    protected BaseQuickAdapter createAdapter() {
        adapter = new GameTagRecyclerAdapter(gameList);
        adapter.setEnableLoadMore(true);
        // Asks the adapter to start load-more when the user scrolls to within 4 rows of the end,
        // not at the very last row.
        adapter.setPreLoadNumber(4);
        tagList.add("无限道具");
        tagList.add("无敌");
        tagList.add("秒杀");
        return adapter;
    }

    @Override
    protected void initData() {
        // initRecyclerView comes from the base class and receives the adapter built above, so
        // adapter is non-null from here on.
        recyclerView = initRecyclerView(createAdapter(), null, R.id.ranklist_recycler_view);
        //设置RecyclerView的缓存
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Lets up to 30 views of view type 0 be kept for reuse instead of the pool's smaller
        // default.
        recycledViewPool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(recycledViewPool);

        // Measuring first lets setRefreshing(true) show the spinner before the first layout pass.
        srl.measure(0, 0);
        srl.setRefreshing(true);
    }

    @Override
    protected void initListener() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes showGameInfo clear the old rows before adding the new
                // ones.
                pageIndex = 1;
                if ("bt".equals(type)) {
                    ((RankListPresenter) presenter).loadBtGameList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageIndex);
                } else {
                    ((RankListPresenter) presenter).loadRankList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageIndex);
                }
            }
        });

        // Child clicks, such as the progress button, go to onDownloadClick; position indexes the
        // adapter's data list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GameInfoEntity gameInfoEntity = (GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position);
                Log.i(TAG, "onItemChildClick 信息 " + gameInfoEntity.toString());
                onDownloadClick(view, gameInfoEntity);
            }
        });


        // Only non-"bt" lists get a load-more listener, so a "bt" list never asks for a second
        // page.
        if (!"bt".equals(type)) {
            //BT列表不分页加载
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Incremented before the request, and rolled back in showGameInfo if the request fails.
                    pageIndex++;
                    ((RankListPresenter) presenter).loadRankList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, pageIndex);
                }
            }, recyclerView);
        }


        /**
         * 长按删除游戏
         */
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Asks the engine whether this game's package is installed for user 0; a null
                // answer means it is not installed there.
                InstalledInfo boxAppInfo = BoxEngine.get().getInstalledInfo(((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position)).gamePkgname, 0);
                Logger.d(TAG + "onItemLongClick:%b", boxAppInfo == null);

                // The not-installed branch only cancels the download, while the installed branch
                // also uninstalls the package.
                if (boxAppInfo == null) {
                    //未安装，删除下载
                    DialogUtils.showDeleteDialog(RanklistDataFragment.this.getActivity(), ((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position)).game_title,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((RankListPresenter) presenter).cancelGame((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position));
                                    //卸载，下载进度为0
                                    ((ProgressButton) RanklistDataFragment.this.adapter.getViewByPosition(recyclerView, position + RanklistDataFragment.this.adapter.getHeaderLayoutCount(), com.box.assistant.R.id.tv_web_item_start)).reset();
                                    // Redraws all rows so the cancelled game's state is shown
                                    // everywhere it appears.
                                    RanklistDataFragment.this.adapter.notifyDataSetChanged();
                                }
                            }, null);
                } else {
                    //已安装，卸载安装
                    final PackageAppData packageAppData = new PackageAppData(MyApplication.getInstance(), boxAppInfo);
                    DialogUtils.showDeleteDialog(RanklistDataFragment.this.getActivity(), packageAppData.getName(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Catches any Throwable so that a failed cancel or uninstall
                                    // is logged and the list is still redrawn below.
                                    try {
                                        ((RankListPresenter) presenter).cancelGame((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position));
                                        //卸载，下载进度为0
                                        ((ProgressButton) view.getRootView().findViewById(com.box.assistant.R.id.tv_web_item_start)).reset();
                                        AppListAdapter appListAdapter = new AppListAdapter(RanklistDataFragment.this.getActivity());
                                        appListAdapter.uninstallApp(packageAppData.packageName, 0);
                                    } catch (Throwable ex) {
                                        Logger.error(ex);
                                    }
                                    RanklistDataFragment.this.adapter.notifyDataSetChanged();
                                }
                            }, null);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        /**
         * 详情的长按事件，跟上面是一样的，但是详情的删除需要发送通知到我的界面
         */
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Same install lookup as the child long-click; this handler differs by finding the
                // button through the root view and by notifying the red-dot listeners afterwards.
                InstalledInfo boxAppInfo = BoxEngine.get().getInstalledInfo(((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position)).gamePkgname, 0);
                Logger.d("onItemLongClick:%b", boxAppInfo == null);

                if (boxAppInfo == null) {
                    DialogUtils.showDeleteDialog(RanklistDataFragment.this.getActivity(), ((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position)).game_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((RankListPresenter) presenter).cancelGame((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position));
                            //卸载，下载进度为0
                            ((ProgressButton) view.getRootView().findViewById(com.box.assistant.R.id.tv_web_item_start)).reset();
                            RanklistDataFragment.this.adapter.notifyDataSetChanged();
                            // Informs the application's red-dot listeners that the set of
                            // downloaded games has changed.
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    }, null);
                } else {
                    final PackageAppData packageAppData = new PackageAppData(MyApplication.getInstance(), boxAppInfo);
                    DialogUtils.showDeleteDialog(RanklistDataFragment.this.getActivity(), packageAppData.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((RankListPresenter) presenter).cancelGame((GameInfoEntity) RanklistDataFragment.this.adapter.getData().get(position));
                                //卸载，下载进度为0
                                ((ProgressButton) view.getRootView().findViewById(com.box.assistant.R.id.tv_web_item_start)).reset();
                                AppListAdapter appListAdapter = new AppListAdapter(RanklistDataFragment.this.getActivity());
                                appListAdapter.uninstallApp(packageAppData.packageName, 0);
                            } catch (Throwable ex) {
                                Logger.error(ex);
                            }
                            RanklistDataFragment.this.adapter.notifyDataSetChanged();
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    }, null);
                }

                return true;
            }
        });

        //item点击跳转详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // A click on the row itself, rather than on a child view, opens the game's detail
            // screen.
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                ((RankListPresenter) presenter).gotoDetail(getContext(), (GameInfoEntity) adapter.getItem(i));
            }
        });

    }


    @Override
    public void showGameInfo(Boolean success, List<GameInfoEntity> gameList) {
        // Clears the spinner and the load-more state first, so both outcomes leave the list ready
        // for the next request.
        srl.setRefreshing(false);
        adapter.loadMoreComplete();
        if (success) {
            // An empty page 1 returns without clearing, so a refresh that finds nothing keeps the
            // old rows; an empty later page ends load-more.
            if (gameList == null || gameList.size() == 0) {
                if (pageIndex > 1) {
                    adapter.loadMoreEnd();
                }
                return;
            }
            // A short page means no further pages, but its rows are still added below.
            if (gameList.size() < pageSize) {
                adapter.loadMoreEnd();
            }
            if (pageIndex == 1) {
                // Page 1 replaces the rows rather than appending, which is what both the first
                // load and a pull-to-refresh rely on.
                adapter.getData().clear();
                if (headerView != null) {
                    adapter.addHeaderView(headerView);
                }
                if (footerView != null) {
                    adapter.addFooterView(footerView);

                }
            }
            adapter.addData((Collection) gameList);
        } else {
            // On failure the load-more listener's increment is undone: moving from page 3 to 4 and
            // failing returns pageIndex to 3, so the retry asks for page 4 again.
            adapter.loadMoreFail();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Ignores the file list and only posts a full redraw through scheduleOnMain, so the adapter is
     * touched on the main thread.
     */
    @Override
    public void showGameFiles(List<GameFile> gameFiles) {
        scheduleOnMain(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                notifyAdapter((Integer) o);
            }

            public void notifyAdapter(Integer value) throws Exception {
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 下载的点击事件
     */
    private void onDownloadClick(View view, GameInfoEntity gameInfoEntity) {
        // Only the ProgressButton child drives downloads; any other clicked child opens the detail
        // screen instead.
        if (view instanceof ProgressButton) {
            ProgressButton progress = (ProgressButton) view;
            // Looks up the local download record for this package; null means nothing was ever
            // queued, so the else branch starts a fresh download.
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameInfoEntity.gamePkgname);
            if (gameFile != null) {

                Logger.d("gameFile.getDownloadStatus():" + gameFile.getDownloadStatus() + ":" + gameFile.getTitle());
                // Each case sets the button state before calling the presenter, so the row changes
                // at once; a status not listed here does nothing.
                switch (gameFile.getDownloadStatus()) {
                    case 9:    //安装
                        ((RankListPresenter) presenter).openGame(getContext(), gameFile);
                        break;
                    case 4:   //完成
                    case 3:
                        progress.setState(4);
                        ((RankListPresenter) presenter).installFile(gameFile);
                        //上报一条数据  游戏下载
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 0:      //继续下载
                        progress.setState(1);
                        ((RankListPresenter) presenter).installGame(gameInfoEntity);
                        break;
                    case 2:    //下载中
                    case 6:
                        progress.setState(1);
                        ((RankListPresenter) presenter).startDownload(gameFile);
                        break;
                    case 1:  //等待的时候也要有暂停的逻辑，给继续和暂停点击
                    case 5:
                    case 7:
                        progress.setState(2);
                        ((RankListPresenter) presenter).stopDownload(gameFile);
                        break;
                }
            } else {
                //游戏没加载到文件，直接下载
                progress.setState(1);
                ((RankListPresenter) presenter).downloadGame(gameInfoEntity);
            }
        } else {
            ((RankListPresenter) presenter).gotoDetail(getContext(), gameInfoEntity);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1001 trigger a redraw.
        if (requestCode == 1001) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 收到刷新通知时更新列表
     */
    private Observer dataObserver = new Observer() {
        // Registered with RefreshObserveManager; like update it only redraws rows and does not
        // fetch data again.
        @Override
        public void update(Observable observable, Object o) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Stores type in the fragment arguments, where buildPresenter reads it back, so it survives
     * the fragment being recreated.
     */
    public static RanklistDataFragment newInstance(String type) {
        RanklistDataFragment rankListFragment = new RanklistDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        rankListFragment.setArguments(bundle);
        return rankListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
