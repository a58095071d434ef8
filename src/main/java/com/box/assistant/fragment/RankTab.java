/*
 * Hosts four rank lists in a ViewPager under four text tabs, each with an underline view, plus
 * toolbar shortcuts. Tab clicks set the pager page, and page swipes come back through
 * onPageSelected; both paths call updateTabSelection so the highlighted tab matches the visible
 * page. The toolbar opens the download manager, the search screen, or a chat via QqLauncher. The
 * pager indexes 0 to 3 follow the order in which setupViewPager adds the fragments.
 */
package com.box.assistant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.SearchActivity;
import com.box.assistant.adapter.HomePageFragmentAdapter;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.QqLauncher;

import java.util.ArrayList;
import java.util.List;

public class RankTab extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * ButterKnife fills these fields in ButterKnife.bind inside onCreateView. They are null before
     * that, so bind must run before bindClickListeners and setupViewPager.
     */
    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;
    @BindView(R.id.toolbar_downLoad_imageView)
    ImageView toolbar_downLoad_imageView;
    @BindView(R.id.network_jingxuan_textView)
    TextView jingxuanTextView;
    @BindView(R.id.network_paihang_textView)
    TextView paihangTextView;
    @BindView(R.id.network_zuixin_textView)
    TextView zuixinTextView;
    @BindView(R.id.network_fenlei_textView)
    TextView fenleiTextView;
    @BindView(R.id.network_show_viewPager)
    ViewPager viewPager;
    @BindView(R.id.toolbar_message_imageView)
    ImageView toolbar_message_imageView;
    @BindView(R.id.network_jingxuan_view)
    View jinguanVew;
    @BindView(R.id.network_paihang_view)
    View paihangVew;
    @BindView(R.id.network_zuixin_view)
    View zuixinVew;
    @BindView(R.id.network_fenlei_view)
    View fenleiVew;
    private List<Fragment> fragments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.main_netwoek, null);
        ButterKnife.bind(this, inflate);
        bindClickListeners();
        setupViewPager();

        return inflate;
    }
    private void bindClickListeners() { // 绑定7个点击事件
        toolbar_downLoad_imageView.setOnClickListener(this); // 下载管理
        toolbar_word_editText.setOnClickListener(this);      // 查找编辑器
        jingxuanTextView.setOnClickListener(this);           // 免费榜
        paihangTextView.setOnClickListener(this);            // 总排行
        zuixinTextView.setOnClickListener(this);             // 最新
        fenleiTextView.setOnClickListener(this);             // 热门榜
        toolbar_message_imageView.setOnClickListener(this);  // 消息
    }
    private void setupViewPager() { // 配置界面
        // 设置搜索提示文案
        String suggest = AppCache.getAppDetailInfo().getSuggest();
        // The search hint is replaced only when AppCache gives a non-null, non-empty suggestion.
        if (suggest != null && !"".equals(suggest)) {
            toolbar_word_editText.setHint(suggest);
        }
        // The order here fixes the indexes used in onClick and updateTabSelection: 0
        // FreePurchaseRank, 1 TotalRank, 2 NewRank, 3 HotRank.
        fragments = new ArrayList<>();
        fragments.add(new FreePurchaseRank()); // 免费榜
        fragments.add(new TotalRank());        //  总排行
        fragments.add(new NewRank());          //  最新
        fragments.add(new HotRank());          //  热门榜
        viewPager.setAdapter(new HomePageFragmentAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // With four pages, at most three are ever off screen, so a limit of 4 keeps every page
        // alive.
        viewPager.setOffscreenPageLimit(4); // 预加载的页面数
        updateTabSelection(0); // 默认选中第一个标签
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_message_imageView: // 聊天
                // Passes ApiConfig.apiKey to QqLauncher.openQqChat.
                QqLauncher.openQqChat(getActivity() , ApiConfig.apiKey);
                break;
            case R.id.toolbar_downLoad_imageView:  // 下载管理
                Intent intent3 = new Intent(getActivity(), DownloadMangerActivity.class);
                startActivityForResult(intent3, 0);
                break;
            case R.id.toolbar_word_editText:      // 搜索
                Intent intent4 = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(intent4, 0);
                break;
            case R.id.network_jingxuan_textView: // 点击免费榜排行
                // Each tab sets the page and highlights itself directly. If the page changes,
                // onPageSelected then repeats the highlight with the same index.
                viewPager.setCurrentItem(0);
                updateTabSelection(0);
                break;
            case R.id.network_paihang_textView: // 点击总排行
                viewPager.setCurrentItem(1);
                updateTabSelection(1);
                break;
            case R.id.network_zuixin_textView:
                viewPager.setCurrentItem(2);  // 点击最新
                updateTabSelection(2);
                break;
            case R.id.network_fenlei_textView:
                viewPager.setCurrentItem(3);
                updateTabSelection(3); // 热门榜
                break;

            default:
                break;
        }
    }
    private void updateTabSelection(int i) {// 通过索引更新四个标签的选中状态
        // Every tab is first reset to the default color with a hidden underline, then the switch
        // highlights only tab i. An index outside 0 to 3 leaves no tab highlighted.
        jingxuanTextView.setSelected(i == 0);
        paihangTextView.setSelected(i == 1);
        zuixinTextView.setSelected(i == 2);
        fenleiTextView.setSelected(i == 3);
        jingxuanTextView.setTextColor(Color.parseColor("#3F4249"));
        paihangTextView.setTextColor(Color.parseColor("#3F4249"));
        zuixinTextView.setTextColor(Color.parseColor("#3F4249"));
        fenleiTextView.setTextColor(Color.parseColor("#3F4249"));
        jinguanVew.setVisibility(View.INVISIBLE);       // 将文字下面的视图 变成不可见
        paihangVew.setVisibility(View.INVISIBLE);       // 将文字下面的视图 变成不可见
        zuixinVew.setVisibility(View.INVISIBLE);        // 将文字下面的视图 变成不可见
        fenleiVew.setVisibility(View.INVISIBLE);        // 将文字下面的视图 变成不可见
        switch (i){
            case 0:
                jingxuanTextView.setTextColor(Color.parseColor("#DD139CEA"));
                jinguanVew.setVisibility(View.VISIBLE);   // 选中某一个 变成可见
                break;
            case 1:
                paihangTextView.setTextColor(Color.parseColor("#DD139CEA"));
                paihangVew.setVisibility(View.VISIBLE);   // 选中某一个 变成可见
                break;
            case 2:
                zuixinTextView.setTextColor(Color.parseColor("#DD139CEA"));
                zuixinVew.setVisibility(View.VISIBLE); // 选中某一个 变成可见
                break;
            case 3:
                fenleiTextView.setTextColor(Color.parseColor("#DD139CEA"));
                fenleiVew.setVisibility(View.VISIBLE); // 选中某一个 变成可见
                break;
            default:
                break;

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {// 同步选中的标签
        // Keeps the tab highlight in step when the user swipes between pages.
        updateTabSelection(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
