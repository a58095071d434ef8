/*
 * Feedback screen: the user picks a problem type from four radio buttons split over two
 * RadioGroups, then types a description and a contact and submits. Checking a button clears one of
 * the groups. A submit click is throttled by a class-wide timestamp and validated, then posted as
 * a form through RetrofitClient on an IO thread. The reply body is decrypted and parsed as JSON,
 * and its msg field is shown as a toast on the main thread. Network, decrypt and parse failures
 * all show one common connection-error toast.
 */
package com.box.assistant.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private final static String TAG = "-->>" + SuggestionActivity.class.getSimpleName();

	/**
	 * Static, so the 10-second throttle spans every SuggestionActivity instance in the process. It
	 * starts at 0, so the first submit passes the check, and it is set only after validation
	 * succeeds.
	 */
	private static long lastSubmitTime;

	@BindView(R.id.rg_row_1)
	RadioGroup rg_row_1;
	@BindView(R.id.rg_row_2)
	RadioGroup rg_row_2;

	@BindView(R.id.rb_suggestion)
	RadioButton rb_suggestion;
	@BindView(R.id.rb_mod_problem)
	RadioButton rb_mod_problem;
	@BindView(R.id.rb_user_experience)
	RadioButton rb_user_experience;
	@BindView(R.id.rb_other_issues)
	RadioButton rb_other_issues;

	//问题类型
	private int questionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	@Override
	protected void setupInputListener() {
		// Listening on each button rather than on each group sends a check in either row to
		// onCheckedChanged with the button's own id.
		rb_suggestion.setOnCheckedChangeListener(this);
		rb_mod_problem.setOnCheckedChangeListener(this);
		rb_user_experience.setOnCheckedChangeListener(this);
		rb_other_issues.setOnCheckedChangeListener(this);
	}

	/**
	 * This also fires with b false when a button is unchecked. The other row is cleared only when
	 * a button becomes checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b){
		if (!b) {
			return;
		}

		// rb_suggestion, rb_mod_problem and rb_user_experience clear rg_row_2, and rb_other_issues
		// clears rg_row_1. clearCheck unchecks buttons there, which re-enters this method with b
		// false and returns at the guard above.
		switch (compoundButton.getId()){
			case R.id.rb_suggestion:
				Log.i(TAG, "选中了 rb_suggestion isChecked = " + b);
				rg_row_2.clearCheck();
				break;
			case R.id.rb_mod_problem:
				Log.i(TAG, "选中了 rb_mod_problem isChecked = " + b);
				rg_row_2.clearCheck();
				break;
			case R.id.rb_user_experience:
				Log.i(TAG, "选中了 rb_user_experience isChecked = " + b);
				rg_row_2.clearCheck();
				break;
			case R.id.rb_other_issues:
				Log.i(TAG, "选中了 rb_other_issues isChecked = " + b);
				rg_row_1.clearCheck();
				break;
		}

	}

	@OnClick({R.id.back, R.id.btnSubmitSgt})
	public void clickView(View view){

		// back uses normal back handling, while submit goes through the throttle before any
		// validation.
		switch (view.getId()){
			case R.id.back:
				onBackPressed();
				break;
			case R.id.btnSubmitSgt:
				trySubmit();

				break;
		}
	}

	/**
	 * 定时拦截器,10秒后才可以提交
	 */
	private void trySubmit() {
		long currentTimeMillis = System.currentTimeMillis();
		// Example: after a valid submit at t, a click at t+9,500 ms gives 9,500 < 10,000 and only
		// shows a toast, while a click at t+10,000 proceeds. Failed validation never sets
		// lastSubmitTime, so the user can retry at once.
		if (currentTimeMillis - lastSubmitTime < 10000) {
			showToast("请10秒后再提交反馈！");
			return;
		}
		submit();
	}

	private void submit() {
		Map<String, String> params = new HashMap<>();

		String suggestionDesp = ((EditText) findViewById(R.id.suggestionDesp)).getText().toString();
		String connection = ((EditText) findViewById(R.id.connection)).getText().toString();

		String strType = "";
		// questionType is reset on every submit and set to 1 by any checked button, so it only
		// records whether some type was chosen. If more than one button were checked, the later
		// check in this order would win for strType.
		questionType = 0;
		//意见建议
		if(rb_suggestion.isChecked()){
			questionType = 1;
			strType = rb_suggestion.getText().toString();
		}
		//模组问题
		if(rb_mod_problem.isChecked()){
			questionType = 1;
			strType = rb_mod_problem.getText().toString();
		}
		//用户体验
		if(rb_user_experience.isChecked()){
			questionType = 1;
			strType = rb_user_experience.getText().toString();
		}
		//其他问题
		if(rb_other_issues.isChecked()){
			questionType = 1;
			strType = rb_other_issues.getText().toString();
		}

		// This must come after the checks above, because validateInput reads the questionType
		// field rather than a parameter.
		String validateResult = validateInput(suggestionDesp, connection);
		if (!validateResult.isEmpty()) {
			ToastUtil.showShortToast(this, validateResult);
			return;
		}
		// The throttle clock starts before the request result is known, so a failed request still
		// blocks a resubmit for 10 seconds.
		lastSubmitTime = System.currentTimeMillis();

		UserInfo userInfo = UserSession.getUserInfo();

		params.put("type", strType);
		params.put("content", suggestionDesp);
		params.put("contact", connection);
		params.put("open_id", userInfo.openid);
		params.put("box_id", userInfo.nickname);
		// signed out: no account to name, and the form carries no null
		params.values().removeAll(Collections.singleton(null));

		// Removing nulls through the values view above drops each such entry with its key. The
		// Android id goes as a separate argument.
		RetrofitClient.getService()
				.submitSuggestion(params, DeviceUtil.getAndroidId(this))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Observer() {
					@Override
					public void onSubscribe(Disposable d) {
						Log.d(TAG, "返回信息： onSubscribe");
					}
					@Override
					public void onNext(Object value) {
						handleResponse((ResponseBody)value);
					}
					public void handleResponse(ResponseBody responseBody){
						try {
							// The body is read once and decrypted with AesDecryptor under this key
							// string before JSON parsing. Any exception from reading, decrypting,
							// parsing or a missing msg key falls to the catch.
							String resultStr = AesDecryptor.decrypt("REPLACE_WITH_RESPONSE_KEY", responseBody.string());
							JSONObject jsonObject = new JSONObject(resultStr);
							Log.i(TAG, "返回信息： " + jsonObject.toString());
							showToast(jsonObject.get("msg").toString());
						}catch (Exception e){
							Log.e(TAG, Log.getStackTraceString(e));
							showToast("连接服务器异常！");
						}
					}
					@Override
					public void onError(Throwable e) {
						Log.e(TAG, "异常信息： " + e.getMessage());
						showToast("连接服务器异常！");
					}
					@Override
					public void onComplete() {
						Log.d(TAG, "提交完成 onComplete");
					}
				});
	}

	/**
	 * The checks run in a fixed order and return the first failing message, and an empty string
	 * means all passed. Example: no type chosen plus an empty description yields only the type
	 * message.
	 */
	private String validateInput(String suggestionDesp, String connection) {
		//检验问题类型
		if (questionType == 0) {
			return "请选择一个问题类型后再提交";
		}
		//检验问题描述
		if (suggestionDesp == null || suggestionDesp.isEmpty()) {
			return "请填写问题描述后再提交";
		}
		//检验联系方式
		if (connection == null || connection.isEmpty()) {
			return "请填写联系方式后再提交";
		}


		return "";
	}

	/**
	 * Long toast, unlike the short ToastUtil toast used for validation messages.
	 */
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	private void init() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_suggestion;
	}

}
