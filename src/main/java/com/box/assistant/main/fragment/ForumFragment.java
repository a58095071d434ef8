/*
 * An MVP fragment with a toolbar and a WebView that loads ApiConfig.helpUrl. A loading dialog is
 * shown when the views are bound and dismissed when the page finishes. Network images stay blocked
 * until the page finishes, then are allowed. Tapping the download icon or the search field opens
 * the download manager or search activity. The fragment registers itself with EventBus when its
 * view is created.
 */
package com.box.assistant.main.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.SearchActivity;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.main.presenter.MainPresenter;
import com.box.assistant.main.view.MainView;
import com.box.assistant.network.ApiConfig;

import org.greenrobot.eventbus.EventBus;

public class ForumFragment extends BasicMvpFragment implements View.OnClickListener, MainView {
    @BindView(R.id.toolbar_downLoad_imageView)
    ImageView toolbar_downLoad_imageView;
    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply a different
        // presenter.
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.main_web, null);
        ButterKnife.bind(this, view);
        // The isRegistered check keeps a re-created view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    protected MainPresenter newPresenter() {
        return new MainPresenter(this);
    }


    @Override
    protected void bindViews(View view) {
        // Assigns the same WebView that ButterKnife bound above.
        webView = view.findViewById(R.id.webview);
        // Only onPageFinished dismisses this dialog.
        LoadingDialogHelper.show(getActivity(), "正在加载");
        toolbar_downLoad_imageView.setOnClickListener(this);
        // A tap on the search field opens SearchActivity instead of accepting typed text here.
        toolbar_word_editText.setOnClickListener(this);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings localWebSettings = webView.getSettings();
        //设置使页面支持viewport
        localWebSettings.setUseWideViewPort(true);
        //设置使当前页面加载时实用的缩放程度
        localWebSettings.setLoadWithOverviewMode(true);
        //页面加载完成前先不加载网络图片
        localWebSettings.setBlockNetworkImage(true);
        webView.requestFocusFromTouch();

        webView.setWebChromeClient(new WebChromeClient() {

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lets the blocked images load now that the page has finished.
                webView.getSettings().setBlockNetworkImage(false);
                LoadingDialogHelper.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.loadUrl(ApiConfig.helpUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_downLoad_imageView:
                // Both activities use request code 0.
                startActivityForResult(new Intent(getActivity(), DownloadMangerActivity.class), 0);
                break;
            case R.id.toolbar_word_editText:
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
