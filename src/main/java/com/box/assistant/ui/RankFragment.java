/*
 * Shows the ranking screen: a tab bar over four child ranking pages, plus search, download-manager
 * and QQ shortcuts. When lazyLoad runs it sends the ids of the locally known game files to the
 * server, decrypts and parses the reply, and compares each returned package's version with the
 * local file's version. The result is published through RedDotObserveManager when the request
 * ends. The fragment's own observer, registered in onCreate and removed in onDestroy, then shows
 * or hides the badge dot.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GamesEntity;
import com.box.assistant.entity.UpdateInfo;
import com.box.assistant.listener.RedDotObserveManager;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.ui.fragment.SingleRankFragment;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.view.activities.SearchGameActivity;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * 排行榜里的游戏列表页
 */
public class RankFragment extends BaseFragment {
    private static final String TAG = "-->>" +RankFragment.class.getSimpleName();
    private RankListener listener;
    /**
     * Written on the RxJava callback and read when the stream ends; it is reset at the start of
     * each check, so a stale true never leaks into the next one.
     */
    private volatile boolean hasGameUpdate = false;
    /**
     * Kept on the fragment, not the view, so the four child pages survive a view rebuild and are
     * created only once.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The tab titles are in the same order as the pages added in onViewCreated, and their count,
     * 4, is also the adapter's page count.
     */
    private String[] titles = new String[]{"热玩榜", "BT榜", "mod榜", "总排行"};
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.title_badge_dot)
    ImageView title_badge_dot;
    @BindView(R.id.tl_tablayout)
    TabLayout tl_tablayout;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tv_search_hint)
    TextView tv_search_hint;
    /**
     * The argument must be a Boolean; true shows the badge dot and false hides it.
     */
    private Observer redDotObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            boolean gameHasUpdated = (boolean)arg;
            if(gameHasUpdated) {
                title_badge_dot.setVisibility(View.VISIBLE);
            } else {
                title_badge_dot.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Always returns a fresh instance; nothing is cached or passed in.
     */
    public static RankFragment lazyLoadIfNeeded() {
        RankFragment rankFragment = new RankFragment();
        return rankFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initData() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Registering in onCreate and removing in onDestroy ties the observer to the fragment's
        // lifetime, not to its view's.
        RedDotObserveManager.getInstance().addObserver(redDotObserver);
    }

    @Override
    public void onDestroy() {
        RedDotObserveManager.getInstance().deleteObserver(redDotObserver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The emptiness check stops a second set of pages from being added when the view is
        // recreated; the adapter is still rebuilt each time.
        if (fragments.isEmpty()) {
            fragments.add(SingleRankFragment.newInstance("hot"));
            fragments.add(SingleRankFragment.newInstance("8"));
            fragments.add(SingleRankFragment.newInstance("mod"));
            fragments.add(SingleRankFragment.newInstance("all"));
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) { return fragments.get(position); }
            @Override
            public int getCount() { return titles.length; }
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) { return titles[position]; }
        };
        // The offscreen limit equals the page count (4), so all pages stay loaded while the user
        // switches tabs.
        vp_content.setOffscreenPageLimit(fragments.size());
        vp_content.setAdapter(pagerAdapter);
        tl_tablayout.setupWithViewPager(vp_content);
        // The search hint is replaced only when cached update info exists and its placeholder is
        // non-empty; otherwise the layout's own hint stays.
        UpdateInfo.DataBean.AppBean appBean = AppCache.getUpdateInfo();
        if(appBean != null) {
            String searchPlaceHold = appBean.getSearch_placeholder();
            if(!TextUtils.isEmpty(searchPlaceHold)) {
                tv_search_hint.setText(searchPlaceHold);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The update check runs from lazyLoad, not from onViewCreated.
        checkGameUpdates();
    }

    @OnClick({R.id.ll_download, R.id.ll_join_qq, R.id.ll_search})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                // Distinct request codes, 1002 for search and 1001 for downloads, identify which
                // screen returns a result.
                startActivityForResult(new Intent(getActivity(), SearchGameActivity.class), 1002);
                break;
            case R.id.ll_download:
                startActivityForResult(new Intent(getActivity(), DownloadMangerActivity.class), 1001);
                break;
            case R.id.ll_join_qq:
                QqLauncher.openQqChat(getContext(), ApiConfig.apiKey);
                break;
        }
    }

    /**
     * 检查游戏更新
     */
    private void checkGameUpdates() {
        // Cleared before the request so that the flag reflects only this check.
        hasGameUpdate = false;
        final List<GameFile> gameFiles = GameFileManager.getInstance().queryAllGameFiles();
        StringBuilder gamePackageName = new StringBuilder();
        for (int i = 0; i < gameFiles.size(); i++) {
            Log.i(TAG, "正在下载的游戏，或者需要升级的游戏 " +gameFiles.get(i).toString());
            // Builds a comma-separated id list with a trailing comma; with ids 7 and 9 it sends
            // "7,9,".
            gamePackageName.append(gameFiles.get(i).getGameID()).append(",");
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // red-dot update happens on the UI thread.
        RetrofitClient.getService()
                .queryGamesByIds(gamePackageName.toString(), DeviceUtil.getAndroidId(getContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseString = responseBody.string();
                            Log.i(TAG, responseString);
                            // The body is decrypted before parsing, and only the first
                            // NUL-separated part is read as JSON.
                            responseString = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", responseString);
                            String[] responseArray = responseString.split("\0");
                            if(responseArray == null || responseArray.length <= 0) {
                                return;
                            }
                            GamesEntity gamesEntity = GsonUtils.fromJson(responseArray[0], GamesEntity.class);
                            Log.d(TAG, "查询游戏为 " + gamesEntity.toString());
                            // An empty or missing game list ends onNext with the flag still false.
                            List<GamesEntity.DataBean.GamesBean> gamesBeans = gamesEntity.getData().getGames();
                            if(gamesBeans == null || gamesBeans.size() == 0) {
                                return;
                            }
                            // Each returned game is matched to a local file by package name; the
                            // first version mismatch sets the flag and stops the scan. For
                            // example, a local version 1.0 against a server version 1.1 for the
                            // same package makes the badge show.
                            for (int i = 0; i < gamesBeans.size(); i++) {
                                for (int j = 0; j < gameFiles.size(); j++) {
                                    if(gameFiles.get(j).getPkgName().equals(gamesBeans.get(i).getGame_pkgname())) {
                                        if(!gameFiles.get(j).getVersion().equals(gamesBeans.get(i).getGame_version())) {
                                            hasGameUpdate = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is published on both error and completion, so a failed request
                        // still reports false after the reset.
                        RedDotObserveManager.getInstance().update(hasGameUpdate);
                    }

                    @Override
                    public void onComplete() {
                        RedDotObserveManager.getInstance().update(hasGameUpdate);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only when the host context implements RankListener; otherwise it
        // stays null.
        if (context instanceof RankListener) {
            listener = (RankListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface RankListener { }
}
