/*
 * Shows a web page whose URL comes in the "description" intent extra, with a progress bar and a
 * back button that closes the screen. initWebView enables JavaScript, turns off file access and
 * caching, keeps followed links inside the same WebView, and hands downloads to an ACTION_VIEW
 * intent. The analytics agent is told of each resume and pause, and the page reloads on every
 * pause.
 */
package com.box.assistant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends Activity implements View.OnClickListener{
	private ProgressBar progressBar;
	private ImageView backButton;
	private WebView webView;
	private String url;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_imple);
		// The page URL is read before initViews, which loads it through initWebView.
		url =getIntent().getStringExtra("description") ;
		initViews();
		webView.setDownloadListener(new DownloadStartListener());
		PushAgent.getInstance(this).onAppStart();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.wv_show);
		progressBar = (ProgressBar) this.findViewById(R.id.myProgressBar);
		showToast("加载中...", this);
		/* init webview */
		initWebView();
	}

	/**
	 * Builds a toast from the common_toastview layout, centered, showing the given text for the
	 * short duration.
	 */
	private void showToast(String content, Activity activity) {
		// 加载自定义view
		Toast toast = new Toast(activity);
		View v = activity.getLayoutInflater().inflate(R.layout.common_toastview, null);
		TextView txt_toast = (TextView) v.findViewById(R.id.txt_toast);
		txt_toast.setText(content);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Pages cannot read local files, and pages loaded from file URLs cannot reach other files
		// or origins.
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE fetches every resource from the network instead of the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.reload();

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden and sets its
				// level, e.g. 40 sets progress to 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);// 加载完毕的时候
															  // 隐藏加载条
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			};
		});
		webView.setDownloadListener(new DownloadStartListener());
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}



		});

		webView.loadUrl(url);
	}

	private class DownloadStartListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The file is not fetched by this screen; its URL is handed to whatever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause for analytics session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        webView.reload();
        super.onPause();
    }
}
