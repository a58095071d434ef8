package com.box.assistant.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.main.MainActivity;

/**
 * The screen after the splash: start, log in or send feedback.
 */
public class LaunchActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launch;
	}

	@Override
	protected void setupInputListener() {
	}

	@OnClick({R.id.startGameRl, R.id.rl_login_btn, R.id.feedbackRl, R.id.startGameForOriginal})
	public void clickView(View view) {
		switch (view.getId()) {
			case R.id.startGameRl:
			case R.id.startGameForOriginal:
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			case R.id.rl_login_btn:
				startActivity(new Intent(this, LoginActivity.class));
				break;
			case R.id.feedbackRl:
				startActivity(new Intent(this, SuggestionActivity.class));
				break;
		}
	}
}
