/*
 * Drives a home screen fragment with a search field, a banner carousel, a tabbed pager of child
 * list fragments and three recycler lists that share one game adapter. createView binds the views,
 * and bindViews then starts the list and banner loads through HomePresenter, whose results come
 * back through showGameInfo and showBanners. A tap on a row's ProgressButton is routed by the
 * stored GameFile download status to download, stop, start, install or launch calls on the
 * presenter. A long press offers to cancel the download, and also to uninstall when the engine
 * returns installed info. Every presenter call casts the base presenter field to HomePresenter, so
 * an override of buildPresenter must return that type.
 */
package com.box.assistant.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameTagAdapter;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoBean;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.callback.BannerListView;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.main.dialog.RecommendDialog;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.presenter.HomePresenter;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.HoriGridLayoutManager;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.view.ProgressButton;
import com.box.assistant.view.activities.SearchGameActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecommendedFragment extends BasicMvpFragment implements BannerListView, RecommendDialog.DownloadListener2 {

    /**
     * ButterKnife.bind in createView fills these bound fields, so they are null until that call
     * has run.
     */
    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tl_tablayout)
    TabLayout tl_tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * createAdapter creates this adapter, and all three recycler views share it, so they show the
     * same rows. initListener dereferences it, so setupRecyclerViews must run first.
     */
    protected BaseQuickAdapter gameAdapter;

    /**
     * This class only reads it, so it stays 1. bindViews always asks for the first page, and
     * showGameInfo always takes the first-page branch.
     */
    private int currentPage = 1;
    /**
     * A response shorter than this ends paging. For example, 12 items against 20 calls
     * loadMoreEnd.
     */
    private int pageSize = 20;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Each entry is the title of the page at the same index. getCount returns this length, so
     * pageFragments must hold at least as many fragments or getItem would index past its end.
     */
    private String[] tabTitles = new String[]{"最新", "最热", "最全"};
    private List<android.support.v4.app.Fragment> pageFragments = new ArrayList<>();
    private String defaultText = "";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter so a subclass can return a different HomePresenter without
        // overriding this base hook.
        return buildPresenter();
    }

    /**
     * @return the new created presenter
     */
    protected HomePresenter buildPresenter() {
        return new HomePresenter(this, getContext());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against the container. The binding on the next line must run before any bound field is
        // used.
        View view = inflater.inflate(R.layout.fragment_homepage_recommanded, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void loadSuggestHint() {
        // Requires getAppDetailInfo to return an object. Only a non-empty suggestion replaces the
        // hint, so null or "" keeps the hint from the layout.
        String suggest = AppCache.getAppDetailInfo().getSuggest();

        if (suggest != null && !("").equals(suggest)) {
            toolbar_word_editText.setHint(suggest);
        }
    }

    @Override
    protected void bindViews(View view) {
        // Sets the hint, then starts the list load for currentPage and the banner load. The list
        // load is tied to the host's ON_DESTROY event, and the cast requires a BasicActivity host.
        // Both results arrive later through showGameInfo and showBanners.
        loadSuggestHint();

        //加载列表数据
        ((HomePresenter) presenter).loadRecommendedList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, currentPage);
        //加载广告
        ((HomePresenter) presenter).loadBanners();


        // Indexes 0 and 1 are BestNewFragment instances built with different arguments, and index
        // 2 is BestAllFragment. This order matches tabTitles.
        pageFragments.add(BestNewFragment.newInstance(0));
        pageFragments.add(BestNewFragment.newInstance(1));
        pageFragments.add(BestAllFragment.newInstance());
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than held by the activity.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        viewpager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tab layout builds one tab per page title that the
        // adapter reports.
        tl_tablayout.setupWithViewPager(viewpager);
    }

    protected BaseQuickAdapter createAdapter() {
        // Stores the adapter in gameAdapter as well as returning it, and setupRecyclerViews reads
        // that field.
        gameAdapter = new GameTagAdapter(gameList, getActivity());
        return gameAdapter;
    }

    protected List<GameInfoEntity> gameList = new ArrayList<>();

    @Override
    protected void initData() {
        setupRecyclerViews();
    }

    public RecyclerView recyclerBestNew;
    public RecyclerView recyclerBestHot;
    public RecyclerView recyclerBestWhole;

    private void setupRecyclerViews() {
        // Looks the lists up in rootView, the view from createView. All three ids must exist in
        // that layout, or findViewById returns null and the setLayoutManager calls below throw.
        recyclerBestNew = (RecyclerView) rootView.findViewById(R.id.rv_best_new);
        recyclerBestHot = (RecyclerView) rootView.findViewById(R.id.rv_best_hot);
        recyclerBestWhole = (RecyclerView) rootView.findViewById(R.id.rv_best_whole);

        // Each list needs its own layout manager, because a RecyclerView rejects a LayoutManager
        // that is already attached to another one.
        HoriGridLayoutManager hgl1 = new HoriGridLayoutManager(getActivity());
        recyclerBestNew.setLayoutManager(hgl1);
        HoriGridLayoutManager hgl2 = new HoriGridLayoutManager(getActivity());
        recyclerBestHot.setLayoutManager(hgl2);
        HoriGridLayoutManager hgl3 = new HoriGridLayoutManager(getActivity());
        recyclerBestWhole.setLayoutManager(hgl3);

        // Must run before the setAdapter calls, which read the gameAdapter field it fills.
        createAdapter();
        recyclerBestNew.setAdapter(gameAdapter);
        recyclerBestHot.setAdapter(gameAdapter);
        recyclerBestWhole.setAdapter(gameAdapter);
    }

    @Override
    protected void initListener() {//监听同recycleview中的item
        gameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Resolves the entity from the adapter's data at click time, so it matches the row
                // shown at that moment.
                handleItemClick(view, (GameInfoEntity) gameAdapter.getData().get(position));
            }
        });

        //长按事件
        gameAdapter.setOnItemChildLongClickListener((BaseQuickAdapter.OnItemChildLongClickListener) (adapter, view, position) -> {
            // Casts the entry to GameInfoBean and passes 0 as the second argument. A null result
            // picks the cancel-only dialog below, and any other result picks the dialog that also
            // uninstalls.
            InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(((GameInfoBean) gameAdapter.getData().get(position)).gamePkgname, 0);
            com.box.assistant.util.Logger.d("onItemLongClick:%b", installedInfo == null);
            if (installedInfo == null) {

                DialogUtils.showDeleteDialog(getActivity(), ((GameInfoBean) gameAdapter.getData().get(position)).appinfo.title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-reads the entry when the dialog is confirmed, using the position
                        // captured at the long press.
                        GameInfoBean gfInfoEntity = (GameInfoBean) gameAdapter.getData().get(position);
                        ((HomePresenter) presenter).cancelDownload(gfInfoEntity);
                        // findRowView climbs from the pressed child to its row, so the row's own
                        // start button is reset whichever child received the long press.
                        ProgressButton progressButton = (ProgressButton) findRowView(view).findViewById(R.id.tv_web_item_start);
                        progressButton.reset();
                        gameAdapter.notifyDataSetChanged();
                    }
                }, null);

            } else {
                // Built before the dialog so its name can serve as the title and its packageName
                // is available to the uninstall call.
                PackageAppData removeApp = new PackageAppData(MyApplication.getInstance(), installedInfo);

                DialogUtils.showDeleteDialog(RecommendedFragment.this.getActivity(), removeApp.getName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any Throwable from cancelling, resetting or uninstalling is only logged,
                        // so notifyDataSetChanged after the block still runs.
                        try {
                            GameInfoBean gfInfoEntity = (GameInfoBean) gameAdapter.getData().get(position);
                            ((HomePresenter) presenter).cancelDownload(gfInfoEntity);
                            ProgressButton progressButton = (ProgressButton) findRowView(view).findViewById(R.id.tv_web_item_start);
                            progressButton.reset();
                            AppListAdapter appListAdapter = new AppListAdapter(getActivity());
                            appListAdapter.uninstallApp(removeApp.packageName, 0);

                        } catch (Throwable t) {
                            com.box.assistant.util.Logger.e(t);
                        }
                        gameAdapter.notifyDataSetChanged();
                    }
                }, null);

            }

            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public void showGameInfo(Boolean isNetWorkSuccess, List<GameInfoEntity> response, boolean isRefresh) {
        // Runs first for every result, success or failure, so the adapter's loading state is
        // cleared before the other outcomes are applied.
        gameAdapter.loadMoreComplete();
        if (isNetWorkSuccess) {
            if (response == null || response.size() == 0) {
                // An empty first page returns without closing paging and leaves the rows
                // unchanged. On a later page, an empty result ends loading more.
                if (currentPage > 1) {
                    gameAdapter.loadMoreEnd();
                }
                return;
            }


            com.box.assistant.util.Logger.d("response size:" + response.size());
            if (response.size() < pageSize) {
                gameAdapter.loadMoreEnd();
            }

            if (currentPage == 1) {
                // Page 1 replaces the earlier rows instead of appending to them.
                gameAdapter.getData().clear();
                boolean firstOpen = AppCache.checkFirstOpen();
                // response has at least one item here, since the empty case returned above. The
                // dialog needs both the first-open flag and a refresh result.
                if (firstOpen && isRefresh) {//第一次打开第一页时
                    RecommendDialog gameRecommendDialog = new RecommendDialog(getContext(), response.get(0), this);
                    gameRecommendDialog.show();
                }

            }
            // Uses a raw Collection cast because gameAdapter is declared as a raw
            // BaseQuickAdapter.
            gameAdapter.addData((Collection) response);
            gameAdapter.notifyDataSetChanged();
        } else {
            // A failed load only marks load-more as failed and keeps the existing rows.
            gameAdapter.loadMoreFail();
        }


    }

    @Override
    public void onRefresh() {
        // Only rebinds the existing rows and requests no new data.
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Walks up from a child view to the row view held directly by its RecyclerView.
     */
    private View findRowView(View child) {
        View row = child;
        // Stops at the view whose parent is a RecyclerView, which is the row. With no RecyclerView
        // ancestor, it returns the topmost view. For a button inside a LinearLayout inside the
        // row, the loop takes two steps: button to LinearLayout, then LinearLayout to row.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }


    private void handleItemClick(View view, GameInfoEntity gfInfoEntity) {


        // Only a ProgressButton tap drives the download calls. A tap on any other child opens the
        // game's detail instead.
        if (view instanceof ProgressButton) {
            ProgressButton pb_download = (ProgressButton) view;
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gfInfoEntity.gamePkgname);
            if (gameFile != null) {
                com.box.assistant.util.Logger.d("gameFile.getDownloadStatus():" + gameFile.getDownloadStatus() + ":" + gameFile.getTitle());
                // Status 0 calls startDownload, status 1, 5 or 7 calls stopDownload, status 2 or 6
                // calls startGame, and status 3 or 4 installs the file and reports an event.
                // Status 9 calls launchGame without changing the button state, and any other value
                // does nothing.
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        pb_download.setState(1);
                        ((HomePresenter) presenter).startDownload(gfInfoEntity);
                        break;
                    case 1:
                    case 5:
                    case 7:
                        pb_download.setState(2);
                        ((HomePresenter) presenter).stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        pb_download.setState(1);
                        ((HomePresenter) presenter).startGame(gameFile);
                        break;
                    case 3:
                    case 4:
                        pb_download.setState(4);
                        ((HomePresenter) presenter).installGameFile(gameFile);
                        com.talmetec.core.EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        ((HomePresenter) presenter).launchGame(getContext(), gameFile);
                        break;
                    default:
                        break;
                }
            } else {
                // With no GameFile stored for the package, the tap sets state 1 and passes the
                // entity itself to resumeDownload.
                pb_download.setState(1);
                ((HomePresenter) presenter).resumeDownload(gfInfoEntity);
            }
        } else {
            ((HomePresenter) presenter).openGameDetail(getContext(), gfInfoEntity);
        }

    }

    @OnClick({R.id.toolbar_downLoad_imageView, R.id.toolbar_word_editText, R.id.toolbar_message_imageView})
    void homepage(View view) {
        // One handler serves the three views listed in @OnClick and decides by view id. The two
        // screens it starts use different request codes, 1001 and 1002.
        switch (view.getId()) {
            case R.id.toolbar_downLoad_imageView:
                Intent intentJumpa = new Intent(getActivity(), DownloadMangerActivity.class);
                startActivityForResult(intentJumpa, 1001);
                break;
            case R.id.toolbar_message_imageView:
                QqLauncher.openQqChat(getContext(), ApiConfig.apiKey);
                break;
            case R.id.toolbar_word_editText:
                Intent intentJump = new Intent(getActivity(), SearchGameActivity.class);
                startActivityForResult(intentJump, 1002);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001, the download manager, refreshes the rows. The search return
        // (1002) and resultCode are ignored.
        if (requestCode == 1001) {
            gameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void lazyLoadIfNeeded() {
        // Clicks the start button of the row at position 0 in code, which runs whatever click
        // listener that button carries. Nothing happens when no such view is found.
        View downLoadView = gameAdapter.getViewByPosition(0, R.id.tv_web_item_start);
        if (downLoadView != null) {
            downLoadView.performClick();
        }
    }

    @Override
    public void showBanners(boolean bannerNotEmpty, List<BannerItem> banners) {

        // A false flag only hides the carousel and leaves any earlier images and listener in
        // place.
        if (!bannerNotEmpty) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            //设置图片加载器，图片加载器在下方
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(banners);
            // The delay is in milliseconds, so each slide stays for ten seconds.
            banner.setDelayTime(10000);
            //轮播图的监听
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the same banners list that was passed to setImages.
                    BannerItem bannerItem = banners.get(position);
                    if (bannerItem.url != null) {
                        com.talmetec.core.EventTracker.reportCollect("banner点击", bannerItem.url);

                        // The "http" prefix also matches "https". Such links open through
                        // ACTION_VIEW, and any other value is passed to loadRecommendedFor as is.
                        if (bannerItem.url.startsWith("http")) {
                            Uri uri = Uri.parse(bannerItem.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            ((HomePresenter) presenter).loadRecommendedFor((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, bannerItem.url);
                        }

                    }
                }
            });
            banner.start();
        }
    }

    /**
     * Casts each image object to BannerItem, which holds because showBanners passes BannerItem
     * lists to setImages. FIT_XY stretches the picture to the view's bounds.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(((BannerItem) path).pic).into(imageView);
        }

    }


}
