/*
 * Runs a game search screen that takes a typed keyword, a tapped hot tag or a default keyword,
 * sends it to the search service, decrypts and parses the reply and shows the games in a paged
 * list. When a search returns no games, a rank-list request fills the list instead and puts a
 * header above it. Past keywords are kept in a list saved to external storage and reused by the
 * history list and the field's autocomplete. The shared page counter ties search, load-more and
 * failure handling together. Each row's button reads the download record for its package and then
 * starts or stops a download, installs the file or launches the game.
 */
package com.box.assistant.view.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.GameTagAdapter;
import com.box.assistant.adapter.SearchHistoryAdapyer;
import com.box.assistant.adapter.SuggestNameAdapyer;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.GdtData;
import com.box.assistant.callback.GameFileView;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.RankListEntity;
import com.box.assistant.entity.SearchEntity;
import com.box.assistant.entity.UpdateInfo;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.presenter.DownloadPresenter;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.StartupActivity;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.UserSession;
import com.box.assistant.util.ZipUtils;
import com.box.assistant.view.ProgressButton;
import com.bumptech.glide.Glide;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.talmetec.core.EventTracker;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view of a DownloadPresenter and as the listener for suggestion clicks; onRefresh
 * and showGameFiles both just redraw the result list, so each row button re-reads its download
 * record.
 */
public class SearchGameActivity extends BasicMvpActivity implements SuggestNameAdapyer.OnSuggestClickListener, GameFileView {

    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = "-->>" + getClass().getSimpleName();
    /**
     * Hot-search tag texts, added three per suggestion entry in initViews; a tag's position
     * indexes this list directly.
     */
    private List<String> suggestions = new ArrayList<>();

    @BindView(R.id.iv_btn_back)
    ImageView btn_back;

    @BindView(R.id.tv_btn_search)
    TextView btn_search;

    @BindView(R.id.tv_btn_clean)
    TextView btn_clean;

    @BindView(R.id.actv_editor_search)
    AutoCompleteTextView search_word_editText;

    @BindView(R.id.lv_history)
    ListView lv_history;

    @BindView(R.id.lv_suggest)
    ListView lv_suggest;

    @BindView(R.id.ll_history)
    LinearLayout ll_history;

    @BindView(R.id.tfl_tags)
    TagFlowLayout tfl_tags;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.gdt_banner)
    FrameLayout gdt_banner;

    @BindView(R.id.tv_hot_search)
    TextView tv_hot_search;


    /**
     * Keywords in the order they were first searched, without duplicates; passed to the history
     * adapter and the autocomplete adapter, and written back to the file whenever a new keyword is
     * added.
     */
    private List<String> searchHistory;

    private Intent resultIntent; //数据返回的
    /**
     * Assigned by createAdapter during setupRecyclerView; setItemListeners dereferences it, so it
     * must be set before that call.
     */
    private GameTagAdapter gameInfoAdapter;
    protected List<GameInfoEntity> gameInfoList = new ArrayList<>();

    /**
     * The adapter actually attached to the result RecyclerView; search, rank loading, the text
     * watcher and all row handlers act through it.
     */
    private SearchResultAdapter resultAdapter;


    /**
     * The history file path is the prefix followed by this key, giving
     * "Android/obb/com.box.assistant/search", used for every load, save and delete through
     * ZipUtils.
     */
    private String historyKey = "search";
    private String historyPathPrefix = "Android/obb/com.box.assistant/";

    /**
     * Used when the field is empty at submit time; initViews may replace it with the text found
     * between full-width brackets in the server placeholder.
     */
    private String defaultKeyword = "世界末日";
    private List<GameEntity> gameEntities = new ArrayList<>();

    /**
     * Page of the current or next request, shared by searchGame and loadRankGames; starts at 1, is
     * reset to 1 for each fresh keyword and raised by load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Inflated on first need and then reused, so repeated empty searches never inflate a second
     * header.
     */
    private View headerView;

    private RecyclerView recyclerView;

    /**
     * Kept only so onDestroy can destroy it; stays null for VIP users and is cleared after
     * destroy.
     */
    private BannerView bannerView;

    /**
     * Delegates to createPresenter2 so the presenter keeps its DownloadPresenter type; onDestroy
     * and the cancel handlers cast presenter back to it, which holds because this is its only
     * source here.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    protected DownloadPresenter createPresenter2() {
        return new DownloadPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound fields find their views,
        // and initViews must come after binding because it touches those fields at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_game);
        ButterKnife.bind(this);
        initViews();

    }

    /**
     * Finds the RecyclerView by id, gives it a vertical LinearLayoutManager and the decoration
     * when one is given, then always attaches a new SearchResultAdapter over gameEntities.
     */
    private RecyclerView createRecyclerView(com.chad.library.adapter.base.BaseQuickAdapter adapter, RecyclerView.ItemDecoration decoration, @IdRes int resId) {
        RecyclerView recyclerView = (RecyclerView) findViewById(resId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        // resultAdapter is assigned here as a side effect, so any code that touches resultAdapter
        // must run after setupRecyclerView.
        resultAdapter = new SearchResultAdapter(R.layout.top_item_normal, gameEntities);
        recyclerView.setAdapter(resultAdapter);
        return recyclerView;
    }

    private void setupRecyclerView() {
        // createAdapter() is evaluated first as an argument, and that call is what assigns
        // gameInfoAdapter.
        recyclerView = createRecyclerView(createAdapter(), null, R.id.searchgame_recycler_view);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Lets up to 30 scrapped rows of view type 0 be kept for reuse while scrolling.
        recycledViewPool.setMaxRecycledViews(0, 30);
        recyclerView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast holds because createPresenter only ever yields a DownloadPresenter.
        if (presenter != null) {
            ((DownloadPresenter) presenter).detachView();
        }
        // Releases the banner and drops the reference so a second destroy does nothing.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    private void initViews() {

        // Placeholder text comes from the cached update info; without it, the layout's hint and
        // the built-in default keyword stay.
        UpdateInfo.DataBean.AppBean updateInfo = AppCache.getUpdateInfo();
        if (updateInfo != null) {
            String search_placeholder = updateInfo.getSearch_placeholder();
            if (!TextUtils.isEmpty(search_placeholder)) {
                // The placeholder must hold the keyword between full-width brackets, opening
                // before closing. For example "大家都在搜（世界末日）" gives "世界末日". Without "）" after
                // the opening bracket, the default keyword is kept.
                int closeIndex = search_placeholder.indexOf("）");
                // If only "）" is present, indexOf("（") is -1, so any closing index passes and the
                // keyword becomes everything before "）": for "abc）" the substring is from 0 to 3,
                // giving "abc".
                if (closeIndex > search_placeholder.indexOf("（")) {
                    this.defaultKeyword = search_placeholder.substring(search_placeholder.indexOf("（") + 1, closeIndex);
                }
                Log.d(logTag, "关键词游戏 " + this.defaultKeyword);
                // The hint shows the whole placeholder, not only the extracted keyword.
                search_word_editText.setHint(search_placeholder);
            }
        }

        //搜索的自动补齐 从本地拿去数据
        if (ZipUtils.loadListFromSdcard(historyPathPrefix + historyKey) == null) {
            // No saved file yields an empty list.
            searchHistory = new ArrayList<>();
        } else if (ZipUtils.loadListFromSdcard(historyPathPrefix + historyKey).size() != 0) {
            // Each condition reads the file again, so the list kept is the one from this third
            // read; the history list gets its adapter and loses its divider only when that list
            // has entries.
            searchHistory = ZipUtils.loadListFromSdcard(historyPathPrefix + historyKey);
            //为历史搜索提供数据
            lv_history.setAdapter(new SearchHistoryAdapyer(this, searchHistory));
            //去除listview 的线 divider 颜色
            lv_history.setDivider(null);
        }

        // Autocomplete draws its candidates from the same keyword history, one plain text row
        // each.
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this,
               android.R.layout.simple_list_item_1, searchHistory);
        search_word_editText.setAdapter(arr_adapter);


        // Pressing Enter submits the search.
        search_word_editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER key-down acts, so the matching key-up does not search a second time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Trimmed text is used, so a keyword of only spaces counts as empty.
                    String keyWord = search_word_editText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        // 如果没有输入关键字的话，使用默认关键词
                        keyWord = defaultKeyword;
                        // The default keyword is written into the field with the cursor at its end
                        // because the history check below and later load-more requests read the
                        // keyword back from the field.
                        search_word_editText.setText(keyWord);
                        search_word_editText.setSelection(keyWord.length());
                    }
                    // A fresh keyword always starts from page 1, which searchGame reads from the
                    // field.
                    page = 1;
                    searchGame(keyWord);
                    //按确定的时侯进行数据的缓存，
                    ll_history.setVisibility(View.GONE);
                    lv_suggest.setVisibility(View.GONE);
                    // Exact, case-sensitive comparison with the trimmed field text; only unseen
                    // keywords are appended and the whole list is rewritten to the file.
                    boolean hasKey = false;
                    for (String word : searchHistory) {
                        if (word.equals(search_word_editText.getText().toString().trim())) {
                            hasKey = true;
                        }
                    }
                    //本地不存在历史记录
                    if (!hasKey) {
                        //加入到本地缓存
                        searchHistory.add(search_word_editText.getText().toString().trim());
                        ZipUtils.saveListToSdcard(historyPathPrefix + historyKey, searchHistory);


                    }
                    hideKeyboard();
                }
                // Returns false so the key event still reaches the field's normal handling.
                return false;
            }
        });

        //点击历史记录，填入搜索框
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps the row position from the end of the list: with history [a, b, c], position
                // 0 gives index 3 - 0 - 1 = 2, which is "c".
                search_word_editText.setText(searchHistory.get(searchHistory.size() - position - 1));

            }
        });

        //recyclerView
        setupRecyclerView();

        // Must follow setupRecyclerView, because both adapters it configures are created there.
        setItemListeners();



        //读取标签
        List<UpdateInfo.DataBean.SuggestBean> suggestList = AppCache.getSuggestList();
        // Each non-null entry adds its left, middle and right texts in that order, so tag p comes
        // from entry p / 3; with two entries there are six tags and tag 4 is the second entry's
        // middle text.
        if (suggestList != null && suggestList.size() > 0) {
            for (int i = 0; i < suggestList.size(); i++) {
                UpdateInfo.DataBean.SuggestBean item = suggestList.get(i);
                if (item != null) {
                    suggestions.add(item.getSug_left());
                    suggestions.add(item.getSug_mid());
                    suggestions.add(item.getSug_right());
                }
            }

        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Each tag is inflated from the tag item layout without being attached, and the flow
        // layout places it.
        tfl_tags.setAdapter(new TagAdapter<String>(suggestions) {

            @Override
            public View getView(FlowLayout parent, int position, String suggest) {
                TextView tv = (TextView) inflater.inflate(R.layout.search_game_recycler_tag_item, tfl_tags, false);
                tv.setText(suggest);
                return tv;
            }
        });

        // 标签点击事件
        tfl_tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag searches reset the page but are not added to the keyword history.
                String keyword = suggestions.get(position);
                Log.d(logTag, "-->> 点击了标签 " + keyword);
                page = 1;
                searchGame(keyword);
                // Setting non-empty text here does not trip the text watcher's reset, and it gives
                // load-more the keyword to repeat.
                search_word_editText.setText(keyword);
                search_word_editText.setSelection(keyword.length());

                // Returning true marks the tag click as handled.
                return true;
            }
        });

        //输入清空时重新显示热门搜索
        search_word_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only when the field becomes empty while the tags are hidden, which happens
                // after a search response hid them; it then shows the hot-search label, tags and
                // banner area again and clears the result rows and header.
                if (TextUtils.isEmpty(editable) && tfl_tags.getVisibility() != View.VISIBLE) {
                    tv_hot_search.setVisibility(View.VISIBLE);
                    tfl_tags.setVisibility(View.VISIBLE);
                    resultAdapter.removeAllHeaderView();
                    resultAdapter.setNewData((List) null);
                    gdt_banner.setVisibility(View.VISIBLE);
                }
            }
        });
        // The banner is only built for users who are not VIP.
        if (!UserSession.isVip()) {
            showBannerAd(this);
        }
    }

    /**
     * 搜索游戏，展示搜索到的游戏
     */
    public void searchGame(String keyword) {

        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // update the adapter directly; it sends the keyword, the shared page and the device's
        // Android id.
        RetrofitClient.getService().searchGames(keyword, page, DeviceUtil.getAndroidId(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody acBody) {
                        try {
                            // The body is decrypted with a fixed key, the text is cut at NUL
                            // characters and only the first piece is parsed as JSON.
                            String decrypt = AesDecryptor.decrypt("YOUR_DECRYPT_KEY", acBody.string());
                            String[] split = decrypt.split("\0");
                            if (split != null && split.length > 0) {
                                SearchEntity searchEntity = GsonUtils.fromJson(split[0], SearchEntity.class);
                                Log.i(logTag, "搜索 返回的结果为" + searchEntity.toString());

                                // Only code 0 changes the list, but any parsed reply still hides
                                // the hot-search area below.
                                int code = searchEntity.getCode();
                                if (code == 0) {

                                    SearchEntity.GamesBean games = searchEntity.getGames();
                                    if (games != null) {
                                        List<GameEntity> data = games.getData();
                                        // An empty or missing game list starts a rank request for
                                        // the same page; the setNewData below still runs first
                                        // with that empty list, and the rank reply later replaces
                                        // it on page 1 or appends on later pages.
                                        if (data == null || data.size() == 0) {

                                            loadRankGames();
                                        }
                                        // Page 1 replaces the rows, later pages append to them.
                                        if (page == 1) {
                                            //更新数据
                                            resultAdapter.setNewData(data);
                                        } else {
                                            // 增量数据
                                            resultAdapter.addData((Collection<GameEntity>) data);
                                        }
                                        // Fewer than 10 items ends paging: 7 items on page 1 call
                                        // loadMoreEnd(true), while 20 items call loadMoreComplete
                                        // so the next scroll asks for page 2. An empty page
                                        // reaches neither call and leaves paging to the rank
                                        // loader.
                                        if (data != null && data.size() > 0) {
                                            if (data.size() < 10) {
                                                resultAdapter.loadMoreEnd(page == 1);
                                            } else {
                                                resultAdapter.loadMoreComplete();
                                            }
                                        }
                                    }
                                }
                                // Hiding the hot tags, label and banner area here is what lets the
                                // text watcher later detect the return to the empty state.
                                tv_hot_search.setVisibility(View.GONE);
                                tfl_tags.setVisibility(View.GONE);
                                gdt_banner.setVisibility(View.GONE);

                            }
                        } catch (IOException e) {
                            // A failed read or parse rolls the page back so the next load-more
                            // asks for the same page again, and page 1 never drops below 1; for
                            // example a failing page 3 leaves page at 2, so the retry requests 3.
                            e.printStackTrace();
                            if (page > 1) {
                                --page;
                            }
                            resultAdapter.loadMoreFail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (page > 1) {
                                --page;
                            }
                            resultAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors roll back the page the same way as parse errors.
                        if (page > 1) {
                            --page;
                        }
                        resultAdapter.loadMoreFail();

                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Requests the rank list with the fixed argument 8 and the shared page, and feeds the same
     * result adapter as a search.
     */
    private void loadRankGames() {
        RetrofitClient.getService().getRankList(8, page, DeviceUtil.getAndroidId(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody acBody) {

                        try {
                            // The body is read once into a string and reused, since an OkHttp
                            // ResponseBody can only be consumed once.
                            String acString = acBody.string();
                            Log.i(logTag, acString);
                            String decrypt = AesDecryptor.decrypt("YOUR_DECRYPT_KEY", acString);
                            Log.i(logTag + "  decrypt-->>", decrypt);
                            String[] split = decrypt.split("\0");
                            Log.i(logTag, "split = " + split[0]);
                            if (split != null && split.length > 0) {
                                RankListEntity rankListEntity = GsonUtils.fromJson(split[0], RankListEntity.class);
                                // A null anywhere in this chain throws, which the catch below
                                // swallows, leaving the list unchanged.
                                List<GameEntity> data = rankListEntity.getData().getGames().getData();

                                if (data != null) {
                                    if (page == 1) {
                                        //更新数据
                                        resultAdapter.setNewData(data);
                                        // The header is only added on page 1, when the rank rows
                                        // replace the empty search result.
                                        addHeaderView();
                                    } else {
                                        // 增量数据
                                        resultAdapter.addData((Collection<GameEntity>) data);
                                    }
                                    // Uses the same 10-item end rule as a search: a short first
                                    // page calls loadMoreEnd(true), a short later page
                                    // loadMoreEnd(false).
                                    if (data != null && data.size() < 10) {
                                        if (page == 1) {
                                            resultAdapter.loadMoreEnd(true);
                                        } else {
                                            resultAdapter.loadMoreEnd(false);
                                        }

                                    } else {
                                        resultAdapter.loadMoreComplete();
                                    }
                                }


                            }
                        } catch (IOException e) {
                            // Errors here are only printed; page and load-more state stay as they
                            // are.
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enables load-more before marking it failed, so the user can retry.
                        resultAdapter.setEnableLoadMore(true);
                        resultAdapter.loadMoreFail();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Inflates with the RecyclerView's parent only for layout params, without attaching, and adds
     * the header only when the adapter has none; the text watcher's removeAllHeaderView is what
     * clears it.
     */
    private void addHeaderView() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.search_game_recycle_header, (ViewGroup) recyclerView.getParent(), false);
        }
        if (resultAdapter.getHeaderLayoutCount() == 0) {
            resultAdapter.addHeaderView(headerView);
        }

    }

    protected void setItemListeners() {

        resultAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                // Child clicks come from the ids the row binder registers: the button starts the
                // download flow, the details area opens the intro screen with the game id and
                // entity.
                switch (view.getId()) {
                    case R.id.tv_web_item_start:
                        onDownloadButtonClick(view, (GameEntity) resultAdapter.getData().get(position));
                        break;
                    case R.id.layout_detiles:
                        GameEntity gameEntity = (GameEntity) resultAdapter.getData().get(position);
                        GameIntroActivity.startWithEntity(SearchGameActivity.this, gameEntity.getGame_id(), gameEntity);
                        break;

                }
            }
        });
        resultAdapter.setOnItemChildLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A long press does nothing and returns false when the package has no download
                // record.
                final GameEntity gameEntity = (GameEntity) resultAdapter.getData().get(position);
                GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameEntity.getGame_pkgname());
                if(gameFile==null){
                    return false;
                }
                // Asks the engine whether the package is installed for user 0; the answer picks
                // which delete dialog is shown.
                InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(gameEntity.getGame_pkgname(),0);
                final PackageAppData packageAppData;
                final View innerView = view;
                Logger.d("onItemLongClick:%b", installedInfo == null);
                // Not installed: confirming resets the game record and the row button; the button
                // is found through the parent of the pressed details area because it is a sibling
                // there.
                if (installedInfo == null) {
                    DialogUtils.showDeleteDialog(SearchGameActivity.this,
                            gameEntity.getGame_title(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GameActions.refreshGame(gameEntity);
                                    ProgressButton btnStart = ((ProgressButton) ((View) innerView.getParent()).findViewById(R.id.tv_web_item_start));
                                    btnStart.reset();
                                    resultAdapter.notifyDataSetChanged();

                                }
                            }, null);
                } else {
                    // If building the package data throws a NullPointerException, the press is
                    // consumed and no dialog appears.
                    try {
                        packageAppData = new PackageAppData(MyApplication.getInstance(), installedInfo);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return true;
                    }
                    DialogUtils.showDeleteDialog(SearchGameActivity.this,
                            packageAppData.getName(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Installed: confirming resets the record and button and
                                    // uninstalls for user 0; any failure is only logged, and the
                                    // list redraws either way.
                                    try {
                                        GameActions.refreshGame(gameEntity);
                                        ProgressButton btnStart = ((ProgressButton) ((View) innerView.getParent()).findViewById(R.id.tv_web_item_start));
                                        btnStart.reset();
                                        new AppListAdapter(SearchGameActivity.this).uninstallApp(packageAppData.packageName, 0);
                                    } catch (Throwable e) {
                                        Logger.e(e);
                                    }
                                    resultAdapter.notifyDataSetChanged();

                                }
                            }, null);
                }
                return true;
            }
        });
        // Load-more raises the page and repeats the search with the field's current text, which is
        // why every search path first writes its keyword into the field.
        resultAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                searchGame(search_word_editText.getText().toString().trim());
            }
        }, recyclerView);
        gameInfoAdapter.setOnItemChildClickListener(
new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });

        // The same delete flow for GameTagAdapter items, but cancelling the download through the
        // presenter, with the button looked up inside the pressed item view itself.
        gameInfoAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(((GameInfoEntity) gameInfoAdapter.getData().get(position)).gamePkgname,0);
                final PackageAppData packageAppData;
                final View innerView = view;
                Logger.d("onItemLongClick:%b", installedInfo == null);
                if (installedInfo == null) {
                    DialogUtils.showDeleteDialog(SearchGameActivity.this, ((GameInfoEntity) gameInfoAdapter.getData().get(position)).game_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((DownloadPresenter) presenter).cancelDownload((GameInfoEntity) gameInfoAdapter.getData().get(position));
                            ProgressButton btnStart = ((ProgressButton) innerView.findViewById(R.id.tv_web_item_start));
                            btnStart.reset();
                            gameInfoAdapter.notifyDataSetChanged();

                        }
                    }, null);
                } else {
                    packageAppData = new PackageAppData(MyApplication.getInstance(), installedInfo);
                    DialogUtils.showDeleteDialog(SearchGameActivity.this, packageAppData.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((DownloadPresenter) presenter).cancelDownload((GameInfoEntity) gameInfoAdapter.getData().get(position));
                                ProgressButton btnStart = ((ProgressButton) innerView.findViewById(R.id.tv_web_item_start));
                                btnStart.reset();
                                new AppListAdapter(SearchGameActivity.this).uninstallApp(packageAppData.packageName, 0);
                            } catch (Throwable e) {
                                Logger.e(e);
                            }
                            gameInfoAdapter.notifyDataSetChanged();

                        }
                    }, null);
                }
                return true;
            }
        });
    }

    /**
     * Builds the GameTagAdapter over gameInfoList with load-more on, firing when 4 items from the
     * end remain.
     */
    protected com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        gameInfoAdapter = new GameTagAdapter(gameInfoList, this);
        gameInfoAdapter.setEnableLoadMore(true);
        gameInfoAdapter.setPreLoadNumber(4);
        return gameInfoAdapter;
    }

    /**
     * 按钮点击方法统一
     */
    @OnClick({R.id.iv_btn_back, R.id.tv_btn_clean, R.id.tv_btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_back:
                // Returns the result intent to the caller and closes the screen.
                setResult(RESULT_OK, resultIntent);
                finish();
                break;

            case R.id.tv_btn_clean:

                // Deletes the saved file and empties the in-memory list, then hides the history
                // section.
                ZipUtils.deleteSdcardFile(historyPathPrefix + historyKey);
                searchHistory.clear();
                ll_history.setVisibility(View.GONE);

                break;

            case R.id.tv_btn_search:
                // Same flow as the Enter key, except that the keyword is always written back into
                // the field, default or not.
                String keyWord = search_word_editText.getText().toString().trim();
                Log.d(logTag, "搜索的关键词是 " + keyWord);
                if (TextUtils.isEmpty(keyWord)) {
                    // 如果没有输入关键字的话，使用默认关键词
                    keyWord = defaultKeyword;
                }
                page = 1;
                searchGame(keyWord);
                search_word_editText.setText(keyWord);
                search_word_editText.setSelection(keyWord.length());
                //按确定的时侯进行本地搜索记录缓存

                ll_history.setVisibility(View.GONE);
                lv_suggest.setVisibility(View.GONE);
                // After setText the field holds the keyword, so this check compares the submitted
                // keyword against the history.
                boolean hasKey = false;
                for (String word : searchHistory) {
                    if (word.equals(search_word_editText.getText().toString().trim())) {
                        hasKey = true;

                    }

                }
                //本地不存在历史记录
                if (!hasKey) {
                    //加入到本地缓存
                    searchHistory.add(search_word_editText.getText().toString().trim());
                    ZipUtils.saveListToSdcard(historyPathPrefix + historyKey, searchHistory);
                }
                break;
        }
        // Runs after any of the three buttons, including back and clean.
        hideKeyboard();
    }

    @Override
    public void showGameFiles(List<GameFile> gameFiles) {
        // Called when download records change; the redraw runs in the callback passed to the
        // inherited scheduleOnMain, and the null check covers calls before setupRecyclerView.
        scheduleOnMain(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A full redraw makes every visible row re-read its download status.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the search field's window token, so it works even when another view has focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(search_word_editText.getWindowToken(), 0);
    }

    /**
     * Acts only on ProgressButton views, and the record is looked up by the row's package name.
     */
    private void onDownloadButtonClick(View repeatButton, GameEntity entity) {
        if (repeatButton instanceof ProgressButton) {
            ProgressButton btnStart = (ProgressButton) repeatButton;
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname());

            if (gameFile != null) {
                // Status 0 starts a fresh download, statuses 1, 5 and 7 stop it, 2 and 6 restart
                // it, 3 and 4 install the file and report the event, and 9 launches the game;
                // other values do nothing.
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        btnStart.setState(1);
                        startDownload(entity.getGame_pkgname());
                        break;
                    case 1:
                    case 5:
                    case 7:
                        btnStart.setState(2);
                        GameActions.stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        btnStart.setState(1);
                        GameActions.startDownload(gameFile);
                        break;
                    case 3:
                    case 4:
                        btnStart.setState(4);
                        installGame(gameFile);
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        Log.d(logTag, "gameEntity = " + entity.toString());
                        StartupActivity.launch(this, entity.getGame_id(), entity, null);
                        break;
                    default:
                        break;
                }
            } else {
                // With no record the button goes to state 1 and the game is cleaned, and an
                // analytics event records the game's name and id.
                btnStart.setState(1);
                GameActions.cleanGame(entity);

                //友盟记录游戏下载量
                Map<String, String> map = new HashMap<>();
                map.put("game_name", entity.getGame_title());
                map.put("game_id", entity.getGame_id());
                MobclickAgent.onEvent(this, "game_download", map);

                Log.i(logTag, this.getClass().getSimpleName() + ",startDownload");
            }
        }
    }

    public void installGame(GameFile gameFile) {
        // Without a file path there is nothing to install.
        if (gameFile.getFilePath() == null) {
            return;
        }
        // BT games (type "8") go through ApkUtil after an APK check, and a file that fails the check drops
        // its download record. Every other type goes through PluginInstaller.
        if ("8".equals(gameFile.getGame_type())) {
            File file = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + file.toString());
            if (ApkUtil.isApkValid(this, file.getAbsolutePath())) {
                ApkUtil.installApk(this, file);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
        } else {
            // Installs asynchronously; progress and errors are only logged.
            PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
                @Override
                public void onProgress(String name, long total, long current, int progress) {
                    Logger.v("OnUnZiping:" + name + total + ":" + current + ":" + progress);
                }

                @Override
                public void onSuccess(Object result) {
                    Logger.i("OnInstallSuccess");
                    EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                    // Sets status 9 before saving the record, so the stored file and the posted
                    // event both carry it, and a later button click launches the game.
                    gameFile.setDownloadStatus(9);
                    GameFile file = GameFileManager.getInstance().updateGameFile(gameFile);
                    if (file != null) {
                        Logger.d("OnInstallSuccess：" + file.toString());
                    }
                    EventBus.getDefault().post(new GameFileEvent(gameFile));
                    // Red-dot listeners are notified on the main thread, whatever thread the
                    // install callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    Logger.d("OnInstallFail:" + errorMsg);
                }
            });
        }

    }

    /**
     * 开始下载
     */
    public void startDownload(String gamePkgName) {
        // Passes the record found for the package together with the name and the fixed "0"
        // arguments to the download helper.
        AppDownloadHelper.redownloadGameFile(GameFileManager.getInstance().findByPkgName(gamePkgName), gamePkgName, "0", "0");
    }



    @Override
    public void onSuggestClick(String name) {
        // Fills the field only; no search runs until the user submits.
        search_word_editText.setText(name);
    }



    /**
     * Builds a bottom-aligned full-width banner, loads it and adds it to the banner container; the
     * view is stored so onDestroy can release it.
     */
    public void showBannerAd(Activity activity) {
        BannerView bv = new BannerView(activity, ADSize.BANNER, GdtData.GDT_APPID, GdtData.PC6_BANNER_ADID);
        bannerView = bv;

        FrameLayout.LayoutParams options = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        options.gravity = Gravity.BOTTOM;
        bv.setLayoutParams(options);
        // Refresh interval is in seconds, as the call's unit comment says.
        bv.setRefresh(60);//设置广告轮播时间，单位为s
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError arg0) {
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
            }

        });
        bv.loadAD();

        gdt_banner.addView(bv);

    }

    /**
     * Binds one search or rank result row: title, subtitle, download button state, feature tags,
     * plugin marker and icon.
     */
    class SearchResultAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GameEntity, com.chad.library.adapter.base.BaseViewHolder> {
        public SearchResultAdapter(int layoutResId, @Nullable List<GameEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, GameEntity entity) {
            helper.setText(R.id.item_name_textView, entity.getGame_title());
            helper.setText(R.id.item_text_type, entity.getGame_subtitle());
            //下载主件
            updateDownloadButton(helper, entity.getGame_pkgname());

            //点击下载按钮，开始下载，安装，启动
            helper.addOnClickListener(R.id.tv_web_item_start);

            //标签
            TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
            // Features are split on the full-width comma, so "a，b" gives two tags "a" and "b"; an
            // empty value gives one placeholder tag. Arrays.asList returns a fixed-size list.
            String game_feature = entity.getGame_feature();
            List<String> arrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(game_feature)) {
                arrayList.clear();
                arrayList = Arrays.asList(game_feature.split("，"));

            } else {
                arrayList.add("待开发");
            }

            final LayoutInflater inflater = LayoutInflater.from(tagFlowLayout.getContext());
            // A new tag adapter is set on every bind so recycled rows never show another game's
            // tags.
            tagFlowLayout.setAdapter(new TagAdapter<String>(arrayList) {

                @Override
                public View getView(FlowLayout parent, int position, String feature) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item_textview,
                            tagFlowLayout, false);
                    tv.setText(feature);
                    return tv;
                }
            });
            //》按钮， 进入游戏详情
            helper.addOnClickListener(R.id.layout_detiles);
            // The long-click registration is what feeds setOnItemChildLongClickListener in
            // setItemListeners.
            helper.addOnLongClickListener(R.id.layout_detiles);
            if (entity != null) {
                // The plugin marker shows when plugin_count is non-zero and is hidden otherwise,
                // so recycled rows are reset.
                int plugin_count = entity.getPlugin_count();
                if (plugin_count != 0) {
                    //有插件,
                    helper.setVisible(R.id.webitem_tag_view, true);
                } else {
                    helper.setVisible(R.id.webitem_tag_view, false);
                }
            }

            //显示的logo
            if (!TextUtils.isEmpty(entity.getGame_icon())) {
                ImageView webItem_show_imageView = helper.getView(R.id.webItem_show_imageView);
                Glide.with(mContext).load(entity.getGame_icon()).into(webItem_show_imageView);

            }
        }

        //更新下载按钮的状态
        private void updateDownloadButton(com.chad.library.adapter.base.BaseViewHolder helper, String gamePkgName) {
            // Maps the record status to a button state: none resets to the fixed label with state
            // 0; 1 shows its progress; 3, 4 and 9 give state 3; 8 gives 4; 2 and 7 give 2; 0 gives
            // 5; 5 and 6 set their text then state 0.
            ProgressButton repeatButton = (ProgressButton) helper.getView(R.id.tv_web_item_start);
            repeatButton.setShowBorder(true);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(gamePkgName);
            if (gameFile == null) {
                repeatButton.reset();
                repeatButton.setShowBorder(true);
                repeatButton.setCurrentText("下载");
                repeatButton.setState(0);
                return;
            }
            switch (gameFile.getDownloadStatus()) {
                case 0:
                    repeatButton.setState(5);
                    break;
                case 1:
                    repeatButton.setState(1);
                    repeatButton.setProgressText("", gameFile.getProgress().floatValue());
                    break;
                case 2:
                    repeatButton.setState(2);
                    break;
                case 3:
                    repeatButton.setState(3);
                    break;
                case 4:
                    repeatButton.setState(3);
                    break;
                case 5:
                    repeatButton.setCurrentText("RESUME");
                    repeatButton.setState(0);
                    break;
                case 6:
                    repeatButton.setCurrentText("CANCEL");
                    repeatButton.setState(0);
                    break;
                case 7:
                    repeatButton.setState(2);
                    break;
                case 8:
                    repeatButton.setState(4);
                    // TAG is inherited, unlike the logTag field used elsewhere in this class.
                    Log.i(TAG, "INSTALL status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                    break;
                case 9:
                    repeatButton.setState(3);
                    Log.i(TAG, "open status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
