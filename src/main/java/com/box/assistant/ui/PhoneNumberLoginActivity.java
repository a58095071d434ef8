/*
 * Signs the user in with a phone number and an SMS code. A tap on get-code checks the number,
 * starts a one-second countdown on a Handler that keeps the button unclickable, and asks the
 * presenter to send a code. A tap on login checks the number and the code field, then calls the
 * presenter. The presenter answers through onCodeResponse and onBindResponse. A successful sign-in
 * stores the returned fields in the user session, notifies the user observers and closes the
 * screen.
 */
package com.box.assistant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.login.presenter.LoginPresenter;
import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;
import com.box.assistant.login.view.BindPhoneView;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;

/**
 * 登陆页
 */

public class PhoneNumberLoginActivity extends BaseActivity implements BindPhoneView {
    private static final String TAG = "-->>" +PhoneNumberLoginActivity.class.getSimpleName();
    /**
     * Accepts exactly eleven digits: a three-digit prefix from the listed groups, then eight
     * digits. For example, 13812345678 passes as 138 followed by 12345678.
     */
    public static String phoneRegex = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
    private volatile boolean codeSendable = true;
    /** The bind-phone screen's code request and code check; the phone number names the phone's account. */
    private final LoginPresenter presenter = new LoginPresenter(this);
    private String phone;
    /**
     * Seconds left in the countdown. Message 382 resets it to 60, and message 199 reads and
     * decrements it.
     */
    private int countdownSeconds = 60;
    /**
     * Drives the countdown on the main thread. Message 199 is one tick, and message 382 restores
     * the button.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            switch (what) {
                // Each tick shows the current value before decrementing it. From 60 the label runs
                // 60s, 59s and so on down to 0s, which is 61 ticks, and the tick that shows 0s
                // schedules the reset 300 ms later.
                case 199:
                    ll_get_verify_code.setClickable(false);
                    tv_get_verify_code.setText(countdownSeconds+"s");
                    tv_get_verify_code.setTextColor(getResources().getColor(R.color.bg_color_green));
                    if (countdownSeconds == 0) {
                        countdownHandler.sendEmptyMessageDelayed(382, 300);
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(199, 1000);
                    }
                    countdownSeconds--;
                    break;
                // Resets the counter before the button becomes clickable again, so the next tap
                // counts from 60.
                case 382:
                    countdownSeconds = 60;
                    ll_get_verify_code.setClickable(true);
                    tv_get_verify_code.setText(R.string.get_verify_code);
                    tv_get_verify_code.setTextColor(getResources().getColor(R.color.text_color_bold_black));
                    break;
            }
        }
    };
    @BindView(R.id.tv_get_verify_code)
    TextView tv_get_verify_code;
    @BindView(R.id.ll_get_verify_code)
    LinearLayout ll_get_verify_code;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.et_verify_icon)
    EditText et_verify_icon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_number_login;
    }

    @Override
    protected void setupInputListener() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.ll_left_back, R.id.btn_login, R.id.ll_get_verify_code})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.ll_get_verify_code:
                Log.i(TAG, "获取验证码!!" );
                // An invalid number shows a toast and neither the countdown nor the request
                // starts.
                if (!checkPhoneNumber()) {
                    break;
                }
                // The countdown starts right away and does not wait for the presenter's answer;
                // the first tick also makes the row unclickable, which blocks a second request
                // while the count runs.
                countdownHandler.sendEmptyMessage(199);
                presenter.sendVerifyCode(null, phone);
                break;
            case R.id.ll_left_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                Log.i(TAG, "点击了登录-绑定!!");
                if (!checkPhoneNumber()) {
                    break;
                }
                // The code field must not be empty, but its content is not checked beyond that.
                if (TextUtils.isEmpty(et_verify_icon.getText().toString())) {
                    ToastUtil.showShortToast(this, "请输入验证码");
                    break;
                }
                // The phone field was just read by checkPhoneNumber, so phone holds the current
                // text; it is passed as both the second and the last argument.
                presenter.login(null, phone, et_verify_icon.getText().toString(), phone);
                break;
        }
    }

    /**
     * Stores the trimmed-free raw field text in phone as a side effect, and both click paths
     * depend on it. Returns false after showing a toast when the field is empty or fails
     * phoneRegex.
     */
    private boolean checkPhoneNumber() {
        phone = et_phone_number.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "电话号码为空");
            return false;
        }
        if (!phone.matches(phoneRegex)) {
            ToastUtil.showShortToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    public void onCodeResponse(CodeResponse response) {
        if (response.ret_code == -1) {
            et_verify_icon.setText(response.userInfo.code);
            ToastUtil.showShortToast(this, "发送验证码成功");
        } else {
            ToastUtil.showShortToast(this, response.msg);
        }
    }

    /** Signed in: the session is saved as the other sign-ins save it, and the screen closes. */
    @Override
    public void onBindResponse(UserDataResponse response) {
        // Success requires both ret_code 0 and a non-null data block; any other answer only shows
        // the server's msg.
        if (response.ret_code == 0 && response.data != null) {
            UserInfo userInfo = UserSession.getUserInfo();
            // The openid field is set to the phone number typed on this screen, and the remaining
            // fields are copied from the response.
            userInfo.openid = phone;
            userInfo.user_id = response.data.userId;
            userInfo.nickname = response.data.nickname;
            userInfo.phone_num = response.data.phoneNum;
            userInfo.userToken = response.data.userToken;
            userInfo.vip_level = response.data.vipLevel;
            // The session is saved before observers are notified and before the activity finishes.
            UserSession.saveUserInfo(userInfo);
            UserObserveManager.getInstance().login();
            ToastUtil.showShortToast(this, "登录成功");
            finish();
        } else {
            ToastUtil.showShortToast(this, response.msg);
        }
    }

    @Override
    protected void onDestroy() {
        if(countdownHandler != null) {
            // Stop the running countdown before dropping the handler
            countdownHandler.removeCallbacksAndMessages(null);
            // Nulling the handler only follows removing its queued messages, so no pending tick
            // can reach the views after the activity is destroyed.
            countdownHandler = null;
        }
        super.onDestroy();
    }
}
