/*
 * Shows a ranking screen with four tabbed ranking pages in a ViewPager, plus a toolbar with a
 * search field, a message icon, a download icon and an update badge. createView binds the views,
 * attaches click listeners, then builds the pager and selects the hot tab. Tab clicks and page
 * swipes both end in selectTab, which keeps the highlighted tab in step with the page index. The
 * badge is driven by refreshRedDot, which compares locally stored game files with the server's
 * versions. It runs on resume, on lazy load and whenever the application calls the listener
 * registered between onStart and onStop.
 */
package com.box.assistant.view.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.HomePageFragmentAdapter;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoBean;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.callback.EmptyCallback;
import com.box.assistant.api.ApiClient;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.listener.OnUpdateRedDotListener;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.presenter.CategoryPresenter;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.view.activities.SearchGameActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RanklistFragment extends BasicMvpFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, EmptyCallback, OnUpdateRedDotListener {
    /**
     * Log tag such as "-->>RanklistFragment"; getClass() gives the runtime class, so a subclass
     * logs under its own name.
     */
    private final String logTag = "-->>" + getClass().getSimpleName();
    @BindView(R.id.ranklist_all_view)
    View ranklistAllView;
    @BindView(R.id.ranklist_mod_view)
    View ranklistModView;
    @BindView(R.id.ranklist_hot_view)
    View ranklistHotView;
    @BindView(R.id.ranklist_new_view)
    View ranklistNewView;
    @BindView(R.id.ranklist_show_viewPager)
    ViewPager viewPager;
    @BindView(R.id.toolbar_message_imageView)
    ImageView toolbar_message_imageView;
    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;
    @BindView(R.id.ranklist_all_textView)
    TextView ranklistAllTextView;
    @BindView(R.id.ranklist_mod_textView)
    TextView ranklistModTextView;
    @BindView(R.id.ranklist_new_textView)
    TextView ranklistNewTextView;
    @BindView(R.id.ranklist_hot_textView)
    TextView ranklistHotTextView;
    @BindView(R.id.title_badge_dot)
    ImageView title_badge_dot;
    /**
     * The four ranking pages in pager order; each index matches a RANKLIST_TYPE ordinal, see
     * initViewPager.
     */
    private List<Fragment> fragments;
    protected List<GameInfoBean> gameInfoList = new ArrayList<>();
    /**
     * Set to true by refreshRedDot when a stored game file's version differs from the server's for
     * the same package; reset to false at the start of each refresh.
     */
    private boolean hasRedDot;

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Reached through the listener registered in onStart, so it only runs while the fragment is
     * started; it reruns the full server check.
     */
    @Override
    public void onUpdateRedDot() {
        refreshRedDot();
        Log.i(logTag, getClass().getSimpleName() + ",onUpdateRedDot被调用");
    }


    /**
     * The ordinals (RT_HOT 0, RT_ALL 1, RT_NEW 2, RT_MOD 3) double as ViewPager page indices, so
     * reordering the constants changes which tab maps to which page.
     */
    public enum RANKLIST_TYPE {
        RT_HOT, RT_ALL, RT_NEW, RT_MOD
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRanklistPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can supply a different CategoryPresenter.
     */
    protected CategoryPresenter createRanklistPresenter() {
        return new CategoryPresenter(this);
    }


    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_ranklist, null);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, so the listeners set here replace the binding's homepage
        // listeners on the search field and message icon. The download icon keeps the binding's
        // listener.
        bindClickListeners();
        // Must follow bindClickListeners, because initViewPager ends with performClick on the hot
        // tab, which only does something once onClick is attached.
        initViewPager();
        return view;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Fires on swipes and on setCurrentItem when the page actually changes; keeps the tab
     * highlight in step with the page.
     */
    @Override
    public void onPageSelected(int i) {
        Log.i("-->>", "page index为 " + i);
        selectTab(i);
    }

    // 初始化对应的监听
    private void bindClickListeners() {
        // Every listener here is this fragment, so all these clicks are dispatched by view id in
        // onClick.
        toolbar_word_editText.setOnClickListener(this);
        ranklistAllTextView.setOnClickListener(this);
        ranklistHotTextView.setOnClickListener(this);
        ranklistModTextView.setOnClickListener(this);
        ranklistNewTextView.setOnClickListener(this);
        toolbar_message_imageView.setOnClickListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    // 初始化ViewPager
    private void initViewPager() {
        // The server-suggested keyword becomes the search hint only when it is non-null and
        // non-empty; otherwise the layout's own hint stays. A null value fails the second test,
        // because "".equals(null) is false.
        String key_word = AppCache.getAppDetailInfo().getSuggest();
        if (!"".equals(key_word) && key_word != null) {
            toolbar_word_editText.setHint(key_word);
        }
        fragments = new ArrayList<>();
        // Page order must follow RANKLIST_TYPE ordinals: 0 "hot", 1 "bt" (shown under the RT_ALL
        // tab), 2 "new", 3 "mod".
        fragments.add(RanklistDataFragment.newInstance("hot"));
        fragments.add(RanklistDataFragment.newInstance("bt"));
        fragments.add(RanklistDataFragment.newInstance("new"));
        fragments.add(RanklistDataFragment.newInstance("mod"));
        viewPager.setAdapter(new HomePageFragmentAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        // With four pages, a limit of 4 covers the up to three other pages from any position, so
        // once created, no page is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        // Goes through onClick, which moves to page 0 and highlights the hot tab. selectTab is
        // called directly there rather than relying on onPageSelected, since the pager may already
        // be on that page.
        ranklistHotTextView.performClick();
    }

    /**
     * Resets all four tabs to unselected grey with hidden indicator views, then colours and shows
     * only the tab whose ordinal is i. i must be 0 to 3; values()[i] throws
     * ArrayIndexOutOfBoundsException otherwise. Example: i = 2 selects the new tab and makes
     * ranklistNewView visible.
     */
    private void selectTab(int i) {
        ranklistModTextView.setSelected(i == RANKLIST_TYPE.RT_MOD.ordinal());
        ranklistAllTextView.setSelected(i == RANKLIST_TYPE.RT_ALL.ordinal());
        ranklistNewTextView.setSelected(i == RANKLIST_TYPE.RT_NEW.ordinal());
        ranklistHotTextView.setSelected(i == RANKLIST_TYPE.RT_HOT.ordinal());
        ranklistModTextView.setTextColor(Color.parseColor("#3F4249"));
        ranklistAllTextView.setTextColor(Color.parseColor("#3F4249"));
        ranklistNewTextView.setTextColor(Color.parseColor("#3F4249"));
        ranklistHotTextView.setTextColor(Color.parseColor("#3F4249"));
        ranklistModView.setVisibility(View.INVISIBLE);
        ranklistAllView.setVisibility(View.INVISIBLE);
        ranklistNewView.setVisibility(View.INVISIBLE);
        ranklistHotView.setVisibility(View.INVISIBLE);
        switch (RANKLIST_TYPE.values()[i]) {
            case RT_MOD:
                ranklistModTextView.setTextColor(Color.parseColor("#DD139CEA"));
                ranklistModView.setVisibility(View.VISIBLE);
                break;
            case RT_ALL:
                ranklistAllTextView.setTextColor(Color.parseColor("#DD139CEA"));
                ranklistAllView.setVisibility(View.VISIBLE);
                break;
            case RT_NEW:
                ranklistNewTextView.setTextColor(Color.parseColor("#DD139CEA"));
                ranklistNewView.setVisibility(View.VISIBLE);
                break;
            case RT_HOT:
                ranklistHotTextView.setTextColor(Color.parseColor("#DD139CEA"));
                ranklistHotView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case calls both setCurrentItem and selectTab, so the highlight updates even
        // when the pager is already on that page. The search field opens SearchGameActivity with
        // request code 0.
        switch (view.getId()) {
            case R.id.ranklist_all_textView:
                viewPager.setCurrentItem(RANKLIST_TYPE.RT_ALL.ordinal());
                selectTab(RANKLIST_TYPE.RT_ALL.ordinal());
                break;
            case R.id.ranklist_hot_textView:
                viewPager.setCurrentItem(RANKLIST_TYPE.RT_HOT.ordinal());
                selectTab(RANKLIST_TYPE.RT_HOT.ordinal());
                break;
            case R.id.ranklist_mod_textView:
                viewPager.setCurrentItem(RANKLIST_TYPE.RT_MOD.ordinal());
                selectTab(RANKLIST_TYPE.RT_MOD.ordinal());
                break;
            case R.id.ranklist_new_textView:
                viewPager.setCurrentItem(RANKLIST_TYPE.RT_NEW.ordinal());
                selectTab(RANKLIST_TYPE.RT_NEW.ordinal());
                break;
            case R.id.toolbar_message_imageView:
                QqLauncher.openQqChat(getContext(), ApiConfig.apiKey);
                break;
            case R.id.toolbar_word_editText:
                startActivityForResult(new Intent(getActivity(), SearchGameActivity.class), 0);
                break;
            case R.id.toolbar_downLoad_imageView:
                Intent intent = new Intent(getActivity(), DownloadMangerActivity.class);
                intent.putExtra("HAS_RED_DOT", hasRedDot);
                startActivityForResult(intent, 0);
                break;
        }
    }


    /**
     * Bound by RanklistFragment_ViewBinding with debouncing and uses request codes 1001 and 1002,
     * unlike onClick. The search field and message icon get this fragment as their listener
     * afterwards, so their clicks reach onClick instead.
     */
    @OnClick({R.id.toolbar_downLoad_imageView, R.id.toolbar_message_imageView, R.id.toolbar_word_editText})
    void homepage(View view) {
        switch (view.getId()) {
            case R.id.toolbar_downLoad_imageView: {
                startActivityForResult(new Intent(getActivity(), DownloadMangerActivity.class), 1001);
                break;
            }
            case R.id.toolbar_message_imageView: {
                QqLauncher.openQqChat(getContext(), ApiConfig.apiKey);
                break;
            }
            case R.id.toolbar_word_editText: {
                startActivityForResult(new Intent(getActivity(), SearchGameActivity.class), 1002);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added here and removed in onStop, so application callbacks arrive only while the
        // fragment is started.
        MyApplication.getInstance().addRedDotListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume, for example when returning from an activity started by this
        // fragment.
        refreshRedDot();

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshRedDot();
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getInstance().removeRedDotListener(this);
    }

    public void refreshRedDot() {
        // Reset before the request so each refresh starts from no update found; the flag is then
        // set only inside onNext.
        hasRedDot = false;
        List<GameFile> gameFileList = GameFileManager.getInstance().queryAllGameFiles();

        // Builds a comma-joined ID list with a trailing comma. For example, IDs 12 and 34 give
        // "12,34,", and no stored files give "".
        StringBuilder gameIDs = new StringBuilder();
        for (int i = 0; i < gameFileList.size(); i++) {
            Log.i(logTag, "正在下载的游戏，或者需要升级的游戏 " + gameFileList.get(i).toString());
            gameIDs.append(gameFileList.get(i).getGameID());
            gameIDs.append(",");
        }

        Log.i(logTag, "查看游戏版本 " + gameIDs.toString());

        // 向服务器请求数据
        ApiClient.getInstance().getRecommendedListV1(gameIDs.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendedListResponseV1>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecommendedListResponseV1 recommendedListResponseV1) {
                        // Delivered on the main thread because of observeOn, so updating
                        // title_badge_dot here is allowed; the request itself ran on the io
                        // scheduler.
                        List<GameInfoEntity> gameInfoListNew = recommendedListResponseV1.data;
                        Log.i(logTag, "游戏版本新数据 =" + gameInfoListNew.toString());
                        // An empty server list leaves nothing to compare, so the badge follows the
                        // current flag, which this refresh reset to false.
                        if (gameInfoListNew.size() < 1) {
                            if (hasRedDot) {
                                title_badge_dot.setVisibility(View.VISIBLE);
                            } else {
                                title_badge_dot.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // For each server entry, finds stored files with the same package name,
                        // and any differing version string sets the flag. The break leaves only
                        // the inner loop, and nothing sets the flag back to false. Example: stored
                        // pkg.one at 1.0 and server pkg.one at 1.1 give a visible badge; equal
                        // versions keep it hidden.
                        for (int i = 0; i < gameInfoListNew.size(); i++) {
                            for (int j = 0; j < gameFileList.size(); j++) {
                                if (gameInfoListNew.get(i).gamePkgname.equals(gameFileList.get(j).getPkgName())) {
                                    if (!gameInfoListNew.get(i).game_version.equals(gameFileList.get(j).getVersion())) {
                                        Log.i(logTag, "需要升级的游戏是 " + gameInfoListNew.get(i));
                                        hasRedDot = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (hasRedDot) {
                            title_badge_dot.setVisibility(View.VISIBLE);
                        } else {
                            title_badge_dot.setVisibility(View.GONE);
                        }

                    }

                    // Errors are ignored, so a failed request leaves the badge's visibility as it
                    // was, while hasRedDot stays false.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
