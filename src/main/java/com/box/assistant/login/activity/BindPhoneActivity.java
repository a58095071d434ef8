/*
 * Binds a phone number to the account whose openid is passed in through start. The user asks for a
 * code, which the LoginPresenter sends, then submits phone and code to the presenter's login.
 * Clicks go through onClick to the presenter, and its results come back through onCodeResponse and
 * onBindResponse. A background thread counts down on the code button and re-enables it at the end,
 * and onDestroy interrupts it. On success the user data is saved to UserSession and the token is
 * returned to the caller as the activity result.
 */
package com.box.assistant.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.login.presenter.LoginPresenter;
import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;
import com.box.assistant.login.view.BindPhoneView;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;

public class BindPhoneActivity extends BasicMvpActivity implements View.OnClickListener, BindPhoneView {

    @BindView(R.id.et_number)
    EditText et_phone_number;
    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;
    String openId;

    @BindView(R.id.btn_getCode)
    Button btn_getCode;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.btn_phonebind)
    Button btn_phonebind;

    /**
     * Loop flag for the countdown thread: the thread clears it when the count ends, then sets it
     * back to true so the next countdown can run.
     */
    private boolean countingDown = true;
    /**
     * Seconds shown on the code button; decremented before each one-second sleep and restored to
     * 60 when a countdown ends normally.
     */
    private int countdown = 60;
    private int codeStatus = 0;
    /**
     * Kept so onDestroy can interrupt the latest countdown; each startCountdown call replaces it.
     */
    private Thread countdownThread;

    @Override
    protected BasePresenter createPresenter() {
        return newBindPhonePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Binding looks views up in the inflated layout, so it has to follow setContentView.
        ButterKnife.bind(this);
        // Null if the caller put no such extra; the value is passed as-is to login and stored in
        // the session on success.
        openId = getIntent().getStringExtra("openid");
        bindListeners();
    }

    protected LoginPresenter newBindPhonePresenter() {
        return new LoginPresenter(this);
    }

    private void bindListeners() {
        btn_getCode.setOnClickListener(this);
        btn_phonebind.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phonebind:
                // Both fields must be non-empty before the presenter's login gets phone, code and
                // openId; validateInputs toasts for the first empty one.
                if (validateInputs()) {
                    ((LoginPresenter)presenter).login(this, et_phone_number.getText().toString(), et_verifyCode.getText().toString(), openId);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_getCode:
                if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
                    ToastUtil.showShortToast(this, "电话号码为空");
                    return;
                }
                // The button is disabled before the request goes out, so further taps do nothing
                // until the countdown ends, whatever the presenter reports.
                startCountdown();
                ((LoginPresenter) presenter).sendVerifyCode(this, et_phone_number.getText().toString());
                break;
        }
    }

    private boolean validateInputs() {
        if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
            ToastUtil.showShortToast(this, "电话号码为空");
            return false;
        }
        if (TextUtils.isEmpty(et_verifyCode.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    public void onCodeResponse(CodeResponse response) {
        Log.e("BindPhoneActivity", "response===" + response.toString());
        // Only ret_code -1 is acted on here: the code carried in response.userInfo is put into the
        // code field and a success toast is shown; other codes are only logged.
        if (response.ret_code == -1){
            et_verifyCode.setText(response.userInfo.code);
            ToastUtil.showShortToast(this,"发送验证码成功");
        }

    }

    @Override
    public void onBindResponse(UserDataResponse response) {
        // ret_code 0 with non-null data completes the bind, while 0 with null data does nothing
        // and the screen stays open. Codes -5 to -1 each get a toast (phone already bound, phone
        // not bound, wrong code, code already pending, bad parameters), and any other code is
        // ignored.
        if (response.ret_code == 0) {
            UserInfo userInfo = UserSession.getUserInfo();
            if (response.data != null) {
                userInfo.user_id = response.data.userId;
                userInfo.openid = openId;
                userInfo.nickname = response.data.nickname;
                userInfo.phone_num = response.data.phoneNum;
                userInfo.birthday = response.data.birthday;
                userInfo.integral = response.data.integral;
                userInfo.mail = response.data.mail;
                userInfo.qq = response.data.qqAccount;
                userInfo.user_sex = response.data.userSex;
                userInfo.userToken = response.data.userToken;
                userInfo.vip_level = response.data.vipLevel;
                userInfo.wx = "wx";
                UserSession.saveUserInfo(userInfo);
                Intent intent = new Intent();
                intent.putExtra("token",response.data.userToken);
                // The caller started this screen for a result (see start) and receives RESULT_OK
                // with the new token under "token".
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (response.ret_code == -5) {
            ToastUtil.showShortToast(this, "当前手机已经被绑定");
        } else if (response.ret_code == -4) {
            ToastUtil.showShortToast(this, "用户未绑定手机");
        } else if (response.ret_code == -3) {
            ToastUtil.showShortToast(this, "验证码错误");
        } else if (response.ret_code == -2) {
            ToastUtil.showShortToast(this, "当前手机号已经有验证码");
        } else if (response.ret_code == -1) {
            ToastUtil.showShortToast(this, "请求参数错误");
        }
    }

    /**
     * Launches for a result under requestCode, so the launcher must be an Activity; the openid
     * extra is what onCreate reads.
     */
    public static void start(Activity context, String openid, int requestCode) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("openid", openid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            // Interrupting makes the thread's sleep throw, and the thread then returns, so the
            // countdown stops updating the button.
            countdownThread.interrupt();
        }
        super.onDestroy();
    }

    public void startCountdown() {
        btn_getCode.setClickable(false);
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 倒数60s
                while (countingDown) {
                    // Trace: countdown goes from 60 to 59 before the first sleep, so the first
                    // label shows 59s. The loop ends after the sleep in which it reached 1, about
                    // 59 seconds in.
                    countdown--;
                    try {
                        Thread.sleep(1000);
                        // UI changes are posted to the button because this runs off the main
                        // thread; the runnable reads countdown when it runs, not when it is
                        // posted.
                        btn_getCode.post(new Runnable() {
                            @Override
                            public void run() {
                                //按钮的显示时间
                                btn_getCode.setText(countdown + "s后重新获取");
                                //设置按钮不可点击
                                btn_getCode.setClickable(false);
                                btn_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_selector));
                            }
                        });
                        //当倒数结束
                        if (countdown <= 1) {
                            codeStatus = 0;
                            // Clearing the flag ends the loop after this pass; the post below
                            // restores the text, the clickability and the green background.
                            countingDown = false;
                            btn_getCode.post(new Runnable() {
                                @Override
                                public void run() {
                                    //button文本重置
                                    btn_getCode.setText("获取验证码");
                                    //设置button为可点击
                                    btn_getCode.setClickable(true);
                                    btn_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_selector));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt returns at once and skips the reset below, so countingDown
                        // and countdown keep their current values.
                        return;
                    }
                }
                //重置变量
                countingDown = true;
                countdown = 60;
            }
        });
        countdownThread.start();
    }
}
