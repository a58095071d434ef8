/*
 * Builds the recommendation screen: a banner carousel, a horizontal daily list and a shuffled list
 * of category sections, all filled from one encrypted server response. It also drives each game's
 * download, install, launch and uninstall from the list buttons. lazyLoad fetches the
 * recommendations and checks local game records for newer server versions; pull-to-refresh reloads
 * only the recommendations. Download progress arrives as a GameFileListEvent on EventBus, install
 * results go back out as a GameFileEvent, and every such path ends in a full notifyDataSetChanged
 * on the category adapter. EventBus and both observer managers are registered in onCreate and
 * released in onDestroy, while network subscriptions are cleared in onDestroyView.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.basic.Events.GameFileListEvent;
import com.box.assistant.bean.CategorySection;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.CategorySectionHeader;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GamesEntity;
import com.box.assistant.entity.UpdateInfo;
import com.box.assistant.listener.RedDotObserveManager;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.view.ProgressButton;
import com.box.assistant.view.activities.SearchGameActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment implements Observer {
    /**
     * Log tag shared by the logging in this class, with a fixed prefix so these lines are easy to
     * filter.
     */
    private static final String TAG = "-->>" + RecommendFragment.class.getSimpleName();
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_today_recommend)
    RecyclerView rv_today_recommend;
    @BindView(R.id.rv_category_list)
    RecyclerView rv_category_list;
    @BindView(R.id.tv_search_hint)
    TextView tv_search_hint;
    @BindView(R.id.srl_pull)
    SwipeRefreshLayout srl_pull;
    @BindView(R.id.title_badge_dot)
    ImageView title_badge_dot;
    /**
     * Parallel to gameTitleRes: entry i here is the icon for the title at entry i there, and both
     * arrays have five entries.
     */
    private int[] gameIconRes = {R.drawable.icon_role_play_game, R.drawable.icon_relaxation_game, R.drawable.icon_action_game,
            R.drawable.icon_strategy_game, R.drawable.icon_online_game};
    private int[] gameTitleRes = {R.string.role_play_game, R.string.relaxation_game, R.string.action_game, R.string.strategy_game,
            R.string.online_game};
    /**
     * Filled with ten empty GameInfoEntity objects in initView.
     */
    private List<GameInfoEntity> placeholderGames = new ArrayList<>();
    /**
     * Flat display list that mixes header rows and game rows in the order they appear.
     * CategoryAdapter holds this same list object, so responses clear and refill it in place and
     * then notify. Click positions also index straight into it.
     */
    private List<CategorySection> sections = new ArrayList<>();
    /**
     * Also handed to the Banner as its image list, so GlideImageLoader receives these objects and
     * a banner click index maps back into this list.
     */
    private List<BannerEntity> banners = new ArrayList<>();
    /**
     * The list object given to DailyAdapter in initView; it is cleared and refilled in place,
     * never replaced.
     */
    private List<DailyEntity> dailyGames = new ArrayList<>();
    private List<Object> items = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * Keys of the "games" object in the response, one per category section. They are reset to "1"
     * through "6" in onCreate and shuffled in place on each response, so section order changes
     * between loads.
     */
    private List<String> categoryKeys = new ArrayList<>();
    /**
     * Set only when the host Context implements OnRecommendListener, and cleared in onDetach.
     */
    private OnRecommendListener listener;
    /**
     * Holds every network subscription. onDestroyView clears it so pending responses cannot reach
     * views that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Receives the result published by checkGameUpdates through RedDotObserveManager. The argument
     * is unboxed to boolean, so a null argument would throw here.
     */
    private Observer redDotObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if ((boolean) arg) {
                title_badge_dot.setVisibility(View.VISIBLE);
            } else {
                title_badge_dot.setVisibility(View.GONE);
            }
        }
    };
    private DailyAdapter todayAdapter;
    /**
     * Reset to false at the start of each check, set in onNext on the main thread, and read in
     * onError or onComplete to decide the badge.
     */
    private volatile boolean hasUpdate;
    /**
     * The argument is ignored. The null check covers notifications that arrive before initView has
     * created the adapter.
     */
    private Observer refreshObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Starts two independent requests. Neither one waits for the other, and each updates its own
     * views.
     */
    @Override
    protected void lazyLoad() {
        loadRecommendData();

        checkGameUpdates();
    }

    /**
     * Search and download manager are opened for a result with request codes 1002 and 1001. The
     * join button passes ApiConfig.apiKey to QqLauncher.openQqChat.
     */
    @OnClick({R.id.ll_search, R.id.ll_download, R.id.ll_join_qq})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), SearchGameActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.ll_download:
                startActivityForResult(new Intent(getActivity(), DownloadMangerActivity.class), 1001);
                break;
            case R.id.ll_join_qq:
                QqLauncher.openQqChat(getContext(), ApiConfig.apiKey);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * EventBus throws if a subscriber registers twice, hence the isRegistered guard. categoryKeys
     * is cleared before it is refilled so a recreated fragment does not hold duplicate keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RedDotObserveManager.getInstance().addObserver(redDotObserver);

        RefreshObserveManager.getInstance().addObserver(refreshObserver);

        categoryKeys.clear();
        categoryKeys.add("1");
        categoryKeys.add("2");
        categoryKeys.add("3");
        categoryKeys.add("4");
        categoryKeys.add("5");
        categoryKeys.add("6");
    }

    /**
     * clear() rather than dispose(): a disposed CompositeDisposable would immediately dispose
     * anything added later. A recreated view therefore still needs a container it can use for new
     * requests.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Undoes every registration made in onCreate so the singletons and EventBus stop holding this
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RedDotObserveManager.getInstance().deleteObserver(redDotObserver);

        RefreshObserveManager.getInstance().deleteObserver(refreshObserver);
        super.onDestroy();
    }

    /**
     * Creates both adapters over the shared lists. initData and the response handlers depend on
     * them existing.
     */
    @Override
    protected void initView() {
        super.initView();
        rv_today_recommend.setHasFixedSize(true);
        rv_today_recommend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds ten more empty entries on each call, since the list is not cleared first.
        for (int i = 0; i < 10; i++) {
            placeholderGames.add(new GameInfoEntity());
        }
        todayAdapter = new DailyAdapter(R.layout.recommend_game_item, dailyGames);
        rv_today_recommend.setAdapter(todayAdapter);

        rv_category_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The section adapter takes the game row layout, the header row layout and the shared
        // sections list.
        categoryAdapter = new CategoryAdapter(R.layout.top_item_normal,
                R.layout.recommend_section_head, sections);
        rv_category_list.setAdapter(categoryAdapter);
        // Turning off nested scrolling makes this list scroll together with its parent instead of
        // on its own.
        rv_category_list.setNestedScrollingEnabled(false);

        // Search hint text comes from the cached update info. When that info is absent or the
        // placeholder is empty, the layout's own text stays.
        UpdateInfo.DataBean.AppBean appBean = AppCache.getUpdateInfo();
        if (appBean != null) {
            String search_placeholder = appBean.getSearch_placeholder();
            if (!TextUtils.isEmpty(search_placeholder)) {
                tv_search_hint.setText(search_placeholder);
            }
        }
    }
    /**
     * 加载数据
     */
    private void loadRecommendData() {
        // Requests recommendations for this device's Android ID on the io scheduler and handles
        // the result on the main thread. doFinally stops the pull-to-refresh spinner after
        // success, error or disposal alike.
        RetrofitClient.getService()
                .getRecommendData(DeviceUtil.getAndroidId(getContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        srl_pull.setRefreshing(false);
                    }
                }).subscribe(new io.reactivex.Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            // Reads the body as text, decrypts it with AesDecryptor and parses the JSON envelope
            // with fields code, msg and data. Only code 0 with a non-null data object changes any
            // list. The msg toast at the end is shown for every parsed response, successful ones
            // included.
            public void handleResponse(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    Log.i(TAG, response);
                    String result = AesDecryptor.decrypt("AES_KEY_PLACEHOLDER", response);
                    Log.i("decrypt-->>", result);
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // Old entries are dropped first so a reload replaces content instead
                            // of appending to it.
                            sections.clear();
                            banners.clear();

                            JSONArray array = data.optJSONArray("banner");
                            // The carousel is shown only when the array has entries. For example,
                            // three entries give three BannerEntity objects that rotate every 2000
                            // ms; a missing or empty array hides the banner.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // optJSONObject returns null for an element that is not an
                                    // object. The next call then throws, the outer catch logs it,
                                    // and the lists are left partly rebuilt.
                                    JSONObject obj = array.optJSONObject(i);
                                    BannerEntity banner = new BannerEntity();
                                    banner.gameId = obj.optString("game_id");
                                    banner.picUrl = obj.optString("pic_url");

                                    banners.add(banner);
                                }

                                banner.setVisibility(View.VISIBLE);
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(banners);
                                banner.setDelayTime(2000);
                                // The click index is the position within banners, so the game ID
                                // comes from the same list the images came from.
                                banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int i) {
                                        BannerEntity entity = banners.get(i);
                                        GameIntroActivity.start(getContext(), entity.gameId);
                                    }
                                });
                                banner.start();
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                            Log.i("广告-->>", String.valueOf(array));

                            // Cleared even when the new response has no daily array, and
                            // notifyDataSetChanged runs either way, so a response without daily
                            // games empties the row.
                            dailyGames.clear();
                            JSONArray dailyArray = data.optJSONArray("daily");
                            if (dailyArray != null && dailyArray.length() > 0) {
                                for (int i = 0; i < dailyArray.length(); i++) {
                                    JSONObject obj = dailyArray.optJSONObject(i);
                                    DailyEntity daily = new DailyEntity();
                                    daily.gameId = obj.optString("game_id");
                                    daily.gameTitle = obj.optString("game_title");
                                    daily.picUrl = obj.optString("pic_url");
                                    // optInt gives 0 when plugin_count is missing, which hides the
                                    // tag view in DailyAdapter.
                                    daily.pluginCount = obj.optInt("plugin_count");
                                    daily.categoryInt = obj.optString("game_catagory_int");
                                    dailyGames.add(daily);
                                }
                                Log.i("今日推荐-->>", dailyGames.toString());
                            }
                            todayAdapter.notifyDataSetChanged();

                            JSONObject gamesJson = data.optJSONObject("games");
                            if (gamesJson != null) {
                                // Every key must be present under "games", because
                                // addCategorySection reads the object without a null check. For
                                // example, a shuffle to 3,1,6,2,5,4 puts category 3's header and
                                // games first. If a key is missing, the exception skips the
                                // adapter notify below.
                                Collections.shuffle(categoryKeys);
                                for (String categoryKey : categoryKeys) {
                                    JSONObject categoryObj = gamesJson.optJSONObject(categoryKey);
                                    addCategorySection(categoryObj);
                                }
                            }
                            categoryAdapter.notifyDataSetChanged();

                        }
                    }
                    ToastUtil.showShortToast(getContext(), msg);
                    result.split("\0");
                } catch (IOException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, e.getMessage());
                }
            }

            // Only logs the error. The lists keep their previous content, and doFinally still
            // stops the spinner.
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so onDestroyView can cut off a response that is still pending.
                disposables.add(d);
            }
        });
    }

    /**
     * 查询所有游戏的更新状态
     */
    private void checkGameUpdates() {
        // Cleared first so a true left over from an earlier check cannot light the badge again.
        hasUpdate = false;

        // The list is captured by the callback and compared against the response later on the main
        // thread.
        List<GameFile> gameFiles = GameFileManager.getInstance().queryAllGameFiles();
        StringBuilder gameIds = new StringBuilder();
        for (int i = 0; i < gameFiles.size(); i++) {
            Log.i(TAG, "正在下载的游戏，或者需要升级的游戏 " + gameFiles.get(i).toString());
            gameIds.append(gameFiles.get(i).getGameID());
            gameIds.append(",");
        }

        RetrofitClient.getService()
                .getGamesByIds(gameIds.toString(), DeviceUtil.getAndroidId(getContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            Log.i(TAG, response);
                            String result = AesDecryptor.decrypt("AES_KEY_PLACEHOLDER", response);

                            // Only the text before the first NUL character is parsed as JSON;
                            // anything after it is ignored.
                            String[] parts = result.split("\0");
                            if (parts != null && parts.length > 0) {
                                GamesEntity gamesEntity = GsonUtils.fromJson(parts[0], GamesEntity.class);
                                // A missing data object throws here. The generic catch absorbs it,
                                // and hasUpdate stays false.
                                List<GamesEntity.DataBean.GamesBean> allGames = gamesEntity.getData().getGames();
                                if (allGames == null || allGames.size() == 0) {
                                    return;
                                }
                                // Checks every server game against every local record by package
                                // name. The first version mismatch sets the flag and returns,
                                // because one update is enough to show the badge.
                                for (int i = 0; i < allGames.size(); i++) {
                                    for (int j = 0; j < gameFiles.size(); j++) {
                                        if (gameFiles.get(j).getPkgName().equals(allGames.get(i).getGame_pkgname())) {
                                            // Versions are compared as plain strings, so any
                                            // difference counts, whatever its direction: local
                                            // "1.1" against server "1.10" counts as an update.
                                            if (!gameFiles.get(j).getVersion().equals(allGames.get(i).getGame_version())) {
                                                hasUpdate = true;
                                                return;
                                            }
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

                    // Publishes the current flag even on failure. When the request fails before
                    // onNext, this is false and the badge is hidden.
                    @Override
                    public void onError(Throwable e) {
                        RedDotObserveManager.getInstance().update(hasUpdate);
                    }

                    // Runs after onNext and publishes whatever the comparison found.
                    @Override
                    public void onComplete() {
                        RedDotObserveManager.getInstance().update(hasUpdate);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Appends one header row built from the category object's name, catagory, sug_id and sug_pic,
     * then one game row per entry of its "games" array. When that array is missing, the section
     * has a header and no games. The field names are read exactly as the server spells them.
     */
    private void addCategorySection(JSONObject catagoryObj) {
        CategorySectionHeader categorySectionHeader = new CategorySectionHeader();
        categorySectionHeader.setName(catagoryObj.optString("name"));
        categorySectionHeader.setCatagory(catagoryObj.optInt("catagory"));
        categorySectionHeader.setSug_id(catagoryObj.optString("sug_id"));
        categorySectionHeader.setSug_pic(catagoryObj.optString("sug_pic"));

        // This constructor marks the row as a header carrying the category name. Game rows use the
        // single-argument constructor below.
        CategorySection categorySectionHeaderItem = new CategorySection(true, categorySectionHeader.getName(), true);
        categorySectionHeaderItem.setSectionHeader(categorySectionHeader);
        sections.add(categorySectionHeaderItem);

        JSONArray array = catagoryObj.optJSONArray("games");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GameEntity entity = new GameEntity();
                // As with banners, an element that is not an object gives null and the next setter
                // call throws.
                JSONObject obj = array.optJSONObject(i);

                entity.setGame_id(obj.optString("game_id"));
                entity.setGame_title(obj.optString("game_title"));
                entity.setGame_icon(obj.optString("game_icon"));

                entity.setGame_minsdk(obj.optInt("game_minsdk"));
                entity.setGame_feature(obj.optString("game_feature"));
                entity.setGame_info(obj.optString("game_info"));
                entity.setGame_download_url(obj.optString("game_download_url"));
                entity.setGame_pkgname(obj.optString("game_pkgname"));
                entity.setGame_version(obj.optString("game_version"));
                entity.setPlugin_count(obj.optInt("plugin_count"));
                entity.setGame_subtitle(obj.optString("game_subtitle"));
                entity.setGame_catagory_int(obj.optString("game_catagory_int"));

                CategorySection section = new CategorySection(entity);

                sections.add(section);
            }

        }

    }

    /**
     * Connects refresh and click handling to the adapters that initView created, so it relies on
     * initView having run first.
     */
    @Override
    protected void initData() {
        srl_pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecommendData();
            }
        });
        // position is used directly as an index into sections. That works because the adapter's
        // data is that very list and no header views are added to it.
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_detiles:
                        // layout_detiles is registered only on game rows, so this check is a guard
                        // that never skips a game.
                        if (!sections.get(position).isHeader) {
                            CategorySection categorySection = sections.get(position);
                            GameIntroActivity.startWithEntity(getContext(), categorySection.t.getGame_id(), categorySection.t);
                        }
                        break;
                    case R.id.tv_web_item_start:
                        // Header rows carry no GameEntity, so t is null for them.
                        if (sections.get(position).t != null) {
                            Log.d(TAG, "开始下载 " + sections.get(position).t.getGame_title());
                            handleDownloadClick(view, sections.get(position).t);
                        }
                        break;
                    case R.id.iv_head_show:
                        // iv_head_show and ll_more are registered only in convertHeader, so these
                        // positions always point at header rows that carry a
                        // CategorySectionHeader.
                        CategorySection section = (CategorySection) categoryAdapter.getData().get(position);
                        Log.i(TAG, "点击的分类图片是 " + section.toString());
                        GameIntroActivity.start(getActivity(), section.getSectionHeader().getSug_id());
                        break;
                    case R.id.ll_more:
                        CategorySectionHeader sectionHeader = sections.get(position).getSectionHeader();
                        SingleCategoryActivity.start(getContext(), sectionHeader.getCatagory(), sectionHeader.getName());
                        break;
                }
            }
        });
        // Offers deletion only for games that have a local record; otherwise it returns false and
        // leaves the long press unhandled. When BoxEngine has no install of the package for user
        // 0, confirming resets the record and the button. Otherwise the dialog uses the installed
        // app's name and also uninstalls the package for user 0.
        categoryAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(final BaseQuickAdapter adapter,
                             final View view,
                             int position) {
                final GameEntity entity = sections.get(position).t;
                if (GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname()) == null) {
                    return false;
                }

                InstalledInfo clientPkg = BoxEngine.get().getInstalledInfo(entity.getGame_pkgname(), 0);
                com.box.assistant.util.Logger.d("onItemLongClick:%b", clientPkg == null);
                if (clientPkg == null) {
                    DialogUtils.showDeleteDialog(getActivity(), entity.getGame_title(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GameActions.refreshGame(entity);
                            ((ProgressButton) ((View) view.getParent()).findViewById(R.id.tv_web_item_start)).reset();
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }, null);
                } else {
                    final PackageAppData packageAppData = new PackageAppData(MyApplication.getInstance(), clientPkg);
                    DialogUtils.showDeleteDialog(getActivity(), packageAppData.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                GameActions.refreshGame(entity);
                                ((ProgressButton) ((View) view.getParent()).findViewById(R.id.tv_web_item_start)).reset();
                                // Any failure here is logged and swallowed, so the adapter below
                                // is still notified and the list redraws.
                                new AppListAdapter(getActivity()).uninstallApp(packageAppData.packageName, 0);
                            } catch (Throwable throwable) {
                                com.box.assistant.util.Logger.e(throwable);
                            }
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }, null);
                }

                return true;
            }
        });
        // Positions index dailyGames, the same list the adapter displays.
        todayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DailyEntity content = dailyGames.get(position);
                GameIntroActivity.start(getContext(), content.gameId);
            }
        });
    }

    /**
     * Acts only when the clicked view is a ProgressButton, and chooses the action from the
     * record's download status. Status 1, 5 or 7 stops the download; 2 or 6 starts it; 3 or 4
     * installs it; 9 opens StartupActivity; 0 restarts it through reportGameClick. Each action
     * sets the button state to match. A game without a record is handed to GameActions.cleanGame
     * and logged as a "game_download" analytics event with its name and ID.
     */
    private void handleDownloadClick(View v, GameEntity entity) {
        if (v instanceof ProgressButton) {
            ProgressButton button = (ProgressButton) v;
            final GameFile gameFile = GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname());

            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        button.setState(1);
                        reportGameClick(entity.getGame_pkgname());
                        break;
                    case 1:
                    case 5:
                    case 7:
                        button.setState(2);
                        GameActions.stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        button.setState(1);
                        GameActions.startDownload(gameFile);
                        break;
                    case 3:
                    case 4:
                        button.setState(4);
                        installGame(gameFile);
                        // Records a collect event carrying the game's title once an install starts
                        // from this button.
                        com.talmetec.core.EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        Log.d(TAG, "gameEntity = " + entity.toString());
                        StartupActivity.launch(getContext(), entity.getGame_id(), entity, null);
                        break;
                    default:
                        break;
                }
            } else {
                button.setState(1);
                GameActions.cleanGame(entity);
                Map<String, String> map = new HashMap<>();
                map.put("game_name", entity.getGame_title());
                map.put("game_id", entity.getGame_id());
                MobclickAgent.onEvent(getContext(), "game_download", map);
                Log.d(TAG, this.getClass().getSimpleName() + "开始下载,startDownload");
            }
        }

    }

    /**
     * Looks the record up again by package name and passes it to
     * AppDownloadHelper.redownloadGameFile along with the package name and two "0" arguments.
     */
    public void reportGameClick(String gamePkgname) {
        AppDownloadHelper.redownloadGameFile(
                GameFileManager.getInstance().findByPkgName(gamePkgname),
                gamePkgname, "0", "0");
    }

    /**
     * The listener is set only when the host implements OnRecommendListener; any other host leaves
     * it null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRecommendListener) {
            listener = (OnRecommendListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Takes one of three routes. A record with no file path only has its status restored. Game
     * type "8" is handled as a standalone APK: a valid file goes to the system installer after a
     * MainActivity host schedules an install check, and an invalid one has its download deleted.
     * Every other type is installed asynchronously through PluginInstaller.
     */
    public void installGame(final GameFile gameFile) {
        // A file with no path is not installed; a status of 8 is set back to 3 so it can be retried.
        if (gameFile.getFilePath() == null) {
            restoreInstallable(gameFile);
            return;
        }
        // The constant is on the left side, so a null game type simply falls through to the plugin
        // install path.
        if ("8".equals(gameFile.getGame_type())) {
            File file = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + file.toString());
            if (ApkUtil.isApkValid(getContext(), file.getAbsolutePath())) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).scheduleInstallCheck(gameFile.getPkgName());
                }
                ApkUtil.installApk(getActivity(), file);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
            return;
        }
        // onError moves its work onto the UI thread with runOnUiThread, while onSuccess calls
        // finishInstall on whatever thread delivers the callback.
        PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
            @Override
            public void onProgress(String name, long total, long current, int progress) {
                com.box.assistant.util.Logger.v("OnUnZiping:" + name + total + ":" + current + ":" + progress);
            }

            // Saves the record, then posts a GameFileEvent that onInstallStatusUpdate receives,
            // and asks MyApplication to notify red-dot listeners on the UI thread. The success
            // flag is only used in the log line.
            private void finishInstall(boolean success) {
                GameFile g = GameFileManager.getInstance().updateGameFile(gameFile);
                if (g != null) {
                    com.box.assistant.util.Logger.d("OnInstallSuccess：" + success + " " + g.toString());
                }
                EventBus.getDefault().post(new GameFileEvent(gameFile));
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object o) {
                com.box.assistant.util.Logger.i("OnInstallSuccess");
                // Set before finishInstall saves the record, so both the stored record and the
                // posted event carry status 9, and onInstallStatusUpdate then refreshes the list.
                gameFile.setDownloadStatus(9);
                finishInstall(true);
            }

            // restoreInstallable turns status 8 back into 3 and refreshes the list. The event that
            // finishInstall then posts carries status 3, so onInstallStatusUpdate ignores it.
            @Override
            public void onError(String pkgName) {
                com.box.assistant.util.Logger.d("OnInstallFail:" + pkgName);
                // When the fragment is detached, finishInstall is not called at all on failure:
                // the record only has its status restored and no event is posted.
                restoreInstallable(gameFile);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishInstall(false);
                            ToastUtil.showLongToast(getContext(), "游戏版本异常：" + pkgName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only on status 8. Any other status, for example a record with no path that is still at
     * 3, is left as it is and triggers no refresh.
     */
    private void restoreInstallable(GameFile gameFile) {
        if (gameFile.getDownloadStatus() == 8) {
            gameFile.setDownloadStatus(3);
            GameFileManager.getInstance().updateGameFile(gameFile);
            refreshAdapter(Collections.singletonList(gameFile));
        }
    }

    /**
     * Runs on the posting thread, which is EventBus's default. Every file in the event is
     * refreshed. Files at status 3 or 4 are set to 8, saved and installed, so a later event for
     * the same file (now at 8) does not start a second install. Example: A at 1 and B at 3 means
     * only B installs, and both rows redraw.
     */
    @Subscribe
    public void onDownloadStatusUpdate(GameFileListEvent gameFileEvent) {
        if (gameFileEvent.gameFiles != null && !gameFileEvent.gameFiles.isEmpty()) {
            GameFile gameFile2 = gameFileEvent.gameFiles.get(0);
            Log.d(TAG, "onDownloadStatusUpdate 接收到仅需更新 " +
                    gameFile2.getProgress() + " , " + gameFile2.getProgressPercent());

            List<GameFile> updateData = new ArrayList<>();
            for (GameFile oneFile : gameFileEvent.gameFiles) {
                updateData.add(oneFile);
                if ((oneFile.getDownloadStatus() == 3) ||
                        (oneFile.getDownloadStatus() == 4)) {
                    oneFile.setDownloadStatus(8);
                    GameFileManager.getInstance().updateGameFile(oneFile);
                    installGame(oneFile);
                }
            }
            if (!updateData.isEmpty()) {
                refreshAdapter(updateData);
            }
        }
    }

    /**
     * Only status 9 triggers a redraw; other install outcomes are refreshed elsewhere.
     */
    @Subscribe
    public void onInstallStatusUpdate(GameFileEvent gameFileEvent) {
        if (gameFileEvent.gameFile != null) {
            List<GameFile> updateData = new ArrayList<>();
            if (gameFileEvent.gameFile.getDownloadStatus() == 9) {
                updateData.add(gameFileEvent.gameFile);
            }
            if (!updateData.isEmpty()) {
                refreshAdapter(updateData);
            }
        }
    }

    /**
     * Whatever files are passed in, this redraws the whole category list once on the main thread.
     */
    public void refreshAdapter(List<GameFile> fileList) {
        postRefresh(new Consumer<Integer>() {
            @Override
            public void accept(Integer tick) throws Exception {
                refreshCategories(tick);
            }

            public void refreshCategories(Integer tick) throws Exception {
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * subscribeOn the main-thread scheduler makes just(1) emit on the main thread, so the consumer
     * touches the adapter there even when the caller runs on another thread. The resulting
     * Disposable is not kept.
     */
    public void postRefresh(Consumer<Integer> consumer) {
        io.reactivex.Observable.just(Integer.valueOf(1)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * Observer callback that redraws the category list, the same thing refreshObserver does.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public interface OnRecommendListener {

    }

    /**
     * The banner passes BannerEntity items from banners as the path. Their picUrl is loaded and
     * stretched with FIT_XY to fill the view.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            BannerEntity entity = (BannerEntity) path;
            Glide.with(context).load(entity.picUrl).into(imageView);
        }
    }

    /**
     * 分类适配器
     */
    class CategoryAdapter extends BaseSectionQuickAdapter {

        /**
         * Last progress value shown for each package name, kept so the next bind can pass both the
         * previous and the current value to the button.
         */
        private HashMap<String, Float> downloadProgress = new HashMap<>();

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity entity) {
            convertHeader(helper, (CategorySection) entity);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            convertItem(helper, (CategorySection) o);
        }

        public CategoryAdapter(int adapterLayout, int headsetLayout, List<CategorySection> sections) {
            super(adapterLayout, headsetLayout, sections);
        }

        /**
         * The title comes from model.header, which is the category name. The icon is chosen by
         * catagory, with 5 and 6 sharing one icon; any other value sets nothing, so a recycled
         * view keeps its old icon. A non-empty sug_pic is loaded into iv_head_show, which is then
         * made clickable along with ll_more.
         */
        protected void convertHeader(BaseViewHolder baseViewHolder, CategorySection model) {
            CategorySectionHeader sectionHeader = model.getSectionHeader();
            baseViewHolder.setText(R.id.tv_type_name, model.header);

            ImageView imageView = (ImageView) baseViewHolder.itemView.findViewById(R.id.iv_head_show);
            switch (sectionHeader.getCatagory()) {
                case 1:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_relaxation_game);
                    break;
                case 2:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_online_game);
                    break;
                case 3:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_role_play_game);
                    break;
                case 4:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_strategy_game);
                    break;
                case 5:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_action_game);
                    break;
                case 6:
                    baseViewHolder.setImageResource(R.id.iv_type_recommend, R.drawable.icon_action_game);
                    break;
            }
            if (!TextUtils.isEmpty(sectionHeader.getSug_pic())) {
                Glide.with(mContext).load(sectionHeader.getSug_pic()).into(imageView);
            }
            baseViewHolder.addOnClickListener(R.id.ll_more);
            baseViewHolder.addOnClickListener(R.id.iv_head_show);
        }

        /**
         * Fills a game row, sets the download button from the local record, and builds feature
         * tags. Tags are split on the full-width comma "，", so "A，B" gives two tags; an empty
         * feature gives the single tag "待开发". layout_detiles receives both click and long-click
         * registration.
         */
        protected void convertItem(BaseViewHolder baseViewHolder, CategorySection model) {
            GameEntity content = model.t;
            baseViewHolder.setText(R.id.item_name_textView, content.getGame_title());
            baseViewHolder.setText(R.id.item_text_type, content.getGame_subtitle());

            if (!TextUtils.isEmpty(content.getGame_icon())) {
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.webItem_show_imageView);
                Glide.with(mContext).load(content.getGame_icon()).into(imageView);
            }
            // 根据view status设置按钮样式
            updateDownloadButton(baseViewHolder, model.t.getGame_pkgname());
            baseViewHolder.addOnClickListener(R.id.tv_web_item_start);
            // 标签
            final TagFlowLayout tagLayout = (TagFlowLayout) baseViewHolder.getView(R.id.flowlayout);
            String gameFeature = content.getGame_feature();
            List<String> tagList = new ArrayList<>();
            if (!TextUtils.isEmpty(gameFeature)) {
                tagList.clear();
                String[] tags = gameFeature.split("，");
                tagList = Arrays.asList(tags);
            } else {
                tagList.add("待开发");
            }
            final LayoutInflater inflater = LayoutInflater.from(tagLayout.getContext());
            tagLayout.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item_textview, tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            baseViewHolder.addOnClickListener(R.id.layout_detiles);
            baseViewHolder.addOnLongClickListener(R.id.layout_detiles);
            if (content != null) {
                if (content.getPlugin_count() != 0) {
                    baseViewHolder.setVisible(R.id.webitem_tag_view, true);
                } else {
                    baseViewHolder.setVisible(R.id.webitem_tag_view, false);
                }
            }
        }

        /**
         * Sets the button from the record's status. With no record it resets and shows "下载" with
         * state 0. For status 1, a first bind at 20 calls setProgressText with 20 alone; a later
         * bind at 35 calls it with 35 and the stored 20, then stores 35. Statuses 5 and 6 set the
         * text before switching to state 0.
         */
        private void updateDownloadButton(BaseViewHolder baseViewHolder, String pkgName) {
            ProgressButton progressButton = (ProgressButton) baseViewHolder.getView(R.id.tv_web_item_start);
            progressButton.setShowBorder(true);
            final GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
            if (gameFile == null) {
                progressButton.reset();
                progressButton.setCurrentText("下载");
                progressButton.setState(0);
                progressButton.setShowBorder(true);
                return;
            }
            switch (gameFile.getDownloadStatus()) {
                case 0:
                    progressButton.setState(5);
                    break;
                case 1:
                    progressButton.setState(1);
                    Log.d(TAG, "本次进度：" + pkgName + "--------" + gameFile.getProgress());
                    if (downloadProgress.containsKey(pkgName)) {
                        progressButton.setProgressText("", gameFile.getProgress().floatValue(), downloadProgress.get(pkgName).floatValue());
                    } else {
                        progressButton.setProgressText("", gameFile.getProgress().floatValue());
                    }

                    downloadProgress.put(pkgName, gameFile.getProgress());
                    break;
                case 2:
                    progressButton.setState(2);
                    break;
                case 3:
                    progressButton.setState(3);
                    break;
                case 4:
                    progressButton.setState(3);
                    break;
                case 5:
                    progressButton.setCurrentText("RESUME");
                    progressButton.setState(0);
                    break;
                case 6:
                    progressButton.setCurrentText("CANCEL");
                    progressButton.setState(0);
                    break;
                case 7:
                    progressButton.setState(2);
                    break;
                case 8:
                    progressButton.setState(4);
                    Log.i(TAG, "INSTALL status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                    break;
                case 9:
                    progressButton.setState(3);
                    Log.i(TAG, "open status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 今日推荐游戏适配器
     */
    class DailyAdapter extends BaseQuickAdapter<DailyEntity, BaseViewHolder> {

        /**
         * Data is the dailyGames list, which is refreshed in place when a response arrives.
         */
        public DailyAdapter(int layoutResId, @Nullable List<DailyEntity> data) {
            super(layoutResId, data);
        }

        /**
         * The tag view is visible only when pluginCount is non-zero; an absent plugin_count
         * arrives as 0.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, DailyEntity model) {
            baseViewHolder.setText(R.id.tv_game_name, model.gameTitle);
            if (!TextUtils.isEmpty(model.picUrl)) {
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_game_icon);
                Glide.with(mContext).load(model.picUrl).into(imageView);
            }
            if (model != null) {
                if (model.pluginCount != 0) {
                    baseViewHolder.setVisible(R.id.webitem_tag_view, true);
                } else {
                    baseViewHolder.setVisible(R.id.webitem_tag_view, false);
                }
            }
        }
    }

    /**
     * One carousel entry: the game opened on click and the image URL that GlideImageLoader loads.
     */
    static class BannerEntity {
        public String gameId;
        public String picUrl;
    }

    /**
     * One daily game as parsed from the "daily" array; toString prints the server's field names
     * for logging.
     */
    static class DailyEntity {
        String gameId;
        String picUrl;
        String gameTitle;
        String categoryInt;
        int pluginCount;

        @Override
        public String toString() {
            return "DailyEntity{" +
                    "game_id='" + gameId + '\'' +
                    ", pic_url='" + picUrl + '\'' +
                    ", game_title='" + gameTitle + '\'' +
                    ", game_catagory_int='" + categoryInt + '\'' +
                    ", plugin_count=" + pluginCount +
                    '}';
        }
    }
}
