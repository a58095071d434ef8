/*
 * Shows a search field, a banner carousel and a tabbed pager of child list fragments, but holds no
 * recycler list, and drives a badge dot next to the download button. refreshRedDot sends the ids
 * of all stored GameFiles to getRecommendedListV1. It shows the dot when a returned game has the
 * same package name as a stored file but a different version. The dot is refreshed on view
 * binding, resume and lazy load, and on each onUpdateRedDot while the fragment is registered
 * between onStart and onStop. The last result is forwarded to the download manager when that
 * screen is opened.
 */
package com.box.assistant.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.box.assistant.api.ApiClient;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.callback.BannerListView;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.listener.OnUpdateRedDotListener;
import com.box.assistant.main.dialog.RecommendDialog;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.presenter.HomePresenter;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.view.activities.SearchGameActivity;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecommendedFragmentV1 extends BasicMvpFragment implements BannerListView
        , OnUpdateRedDotListener,RecommendDialog.DownloadListener2 {

    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tl_tablayout)
    TabLayout tl_tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Only the response handler in refreshRedDot changes its visibility.
     */
    @BindView(R.id.title_badge_dot)
    ImageView title_badge_dot;
    //是否有新版本
    private boolean hasNewVersion;
    /**
     * This class only reads it, so it stays 1 and each list load asks for the first page.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Matched to pageFragments by index, and getCount returns this length.
     */
    private String[] tabTitles = new String[]{"最新", "最热", "最全"};
    private List<Fragment> pageFragments = new ArrayList<>();
    protected List<GameInfoEntity> gameList = new ArrayList<>();
    private String defaultText = "";

    @Override
    protected BasePresenter createPresenter() {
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
        View view = inflater.inflate(R.layout.recommend_fragment_homepage, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void loadSuggestHint() {
        String suggest = AppCache.getAppDetailInfo().getSuggest();

        if (suggest != null && !("").equals(suggest)) {
            toolbar_word_editText.setHint(suggest);
        }
    }

    @Override
    protected void bindViews(View view) {
        loadSuggestHint();
        //向嵌套viewpager中添加碎片
        pageFragments.add(BestNewFragment.newInstance(0));
        pageFragments.add(BestNewFragment.newInstance(1));
        pageFragments.add(BestAllFragment.newInstance());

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
        tl_tablayout.setupWithViewPager(viewpager);

        //加载列表数据
        ((HomePresenter) presenter).loadRecommendedList((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY, currentPage);
        //加载广告
        ((HomePresenter) presenter).loadBanners();
        // Starts the update check right after starting the loads, without waiting for them.
        refreshRedDot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so the badge is updated after coming back from another screen.
        refreshRedDot();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Log.i("-->>RecommendedFragmentV1","onvisible被调用");
        // Only indexes 0 and 1 receive onVisible, and both are BestNewFragment instances, so the
        // casts only touch that type. Index 2 is skipped.
        for(int i = 0; i< pageFragments.size(); i++){
            if(i == 0){
                ((BestNewFragment)pageFragments.get(i)).onVisible();
            }else if(i == 1){
                ((BestNewFragment)pageFragments.get(i)).onVisible();
            }
        }

        refreshRedDot();
    }

    /**
     * Resets hasNewVersion to false before sending the request, and only the response handler sets
     * it to true. Until a response arrives, homepage forwards false.
     */
    public void refreshRedDot(){
        //判断右上角是否要显示红点,判断本地下载，更新中的游戏是否有新版本
        hasNewVersion = false;
        // Declared final so the response handler compares against this same snapshot after the
        // request returns.
        final List<GameFile> list = GameFileManager.getInstance().queryAllGameFiles();
        StringBuilder sb = new StringBuilder();

        for(int i = 0;i<list.size();i++){
            Log.i("-->>RecommendedFragmentV1","正在下载的游戏，或者需要升级的游戏 "+list.get(i).toString());
            // Builds a comma-separated id list with a trailing comma, for example "5,9," for ids 5
            // and 9. With no stored files the string is empty.
            sb.append(list.get(i).getGameID());
            sb.append(",");
        }

        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where the handler changes the badge view.
        ApiClient.getInstance().getRecommendedListV1(sb.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendedListResponseV1>(){

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RecommendedListResponseV1 responseV1) {
                    handleResponse(responseV1);
            }

            // Errors are ignored, so the badge keeps its previous visibility even though
            // hasNewVersion has already been reset.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(RecommendedListResponseV1 responseV1) {
                //判断当前本地是否有版本需要更新
                List<GameInfoEntity> remoteList = responseV1.data;
                // responseV1.data must be non-null. An empty list skips the loops and hides the
                // dot.
                int size = remoteList.size();
                if (size >= 1) {
                    for (int i = 0; i <size ; i++) {
                        for(int j = 0; j < list.size(); j ++){
                            // A match needs the same package name and an unequal version. For
                            // example, local package a at 1.0 against remote a at 1.1 sets the
                            // flag. A remote game with no stored file never sets it.
                            if(remoteList.get(i).gamePkgname.equals(list.get(j).getPkgName()) && !remoteList.get(i).game_version.equals(list.get(j).getVersion())){
                                hasNewVersion = true;


                                // This break leaves only the inner loop, so the outer loop keeps
                                // scanning with the flag already true.
                                break;

                            }
                        }
                    }
                }

                if(hasNewVersion){
                    //显示红点
                    title_badge_dot.setVisibility(View.VISIBLE);
                }else{
                    title_badge_dot.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void showGameInfo(Boolean isNetWorkSuccess, List<GameInfoEntity> response, boolean isRefresh) {

        // Only the first-open dialog is handled here. The returned list is neither kept nor shown,
        // and a failed load does nothing.
        if (isNetWorkSuccess) {
            if (response == null || response.size() == 0) {
                if (currentPage > 1) {

                }
                return;
            }


            com.box.assistant.util.Logger.d("response size:" + response.size());
            if (response.size() < pageSize) {
            }

            if (currentPage == 1) {

                boolean firstOpen = AppCache.checkFirstOpen();
                // response has at least one item here, since the empty case returned above. The
                // dialog needs both the first-open flag and a refresh result.
                if (firstOpen && isRefresh) {//第一次打开第一页时
                    RecommendDialog gameRecommendDialog = new RecommendDialog(getContext(), response.get(0), this);
                    gameRecommendDialog.show();
                }

            }

        }


    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.toolbar_downLoad_imageView, R.id.toolbar_word_editText, R.id.toolbar_message_imageView})
    void homepage(View view) {
        switch (view.getId()) {
            case R.id.toolbar_downLoad_imageView:
                Intent intent = new Intent(getActivity(), DownloadMangerActivity.class);
                // Passes the current badge state under "HAS_RED_DOT" to the download manager.
                intent.putExtra("HAS_RED_DOT",hasNewVersion);
                startActivityForResult(intent, 1001);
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
        // No request code is handled, so the results for 1001 and 1002 started from homepage reach
        // only the base class.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void lazyLoadIfNeeded() {

    }

    @Override
    public void showBanners(boolean bannerNotEmpty, List<BannerItem> banners) {

        if (!bannerNotEmpty) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            //设置图片加载器，图片加载器在下方
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(banners);
            banner.setDelayTime(10000);
            //轮播图的监听
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    BannerItem bannerItem = banners.get(position);
                    if (bannerItem.url != null) {
                        com.talmetec.core.EventTracker.reportCollect("banner点击", bannerItem.url);

                        // The "http" prefix also matches "https". Such links open through
                        // ACTION_VIEW, and any other value is passed to loadRecommendedFor.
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

    @Override
    public void onUpdateRedDot() {
        // Runs a full refreshRedDot, including a new request, each time it is called.
        refreshRedDot();
    }

    /**
     * Casts each image object to BannerItem, as showBanners passes BannerItem lists. FIT_XY
     * stretches the picture to the view's bounds.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(((BannerItem) path).pic).into(imageView);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers in onStart and unregisters in onStop, so update callbacks are received only
        // while the fragment is started. onResume refreshes the dot anyway after each start.
        MyApplication.getInstance().addRedDotListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getInstance().removeRedDotListener(this);
    }
}
