package com.box.assistant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;

/**
 * 登陆页
 */

public class PhoneNumberLoginActivity extends BaseActivity {
    private static final String TAG = "-->>" +PhoneNumberLoginActivity.class.getSimpleName();
    /**
     * Anchored at both ends, so input with any extra leading or trailing characters fails the
     * match.
     */
    public static String phoneRegex = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
    private volatile boolean codeSendable = true;
    private int countdownSeconds = 60;
    /**
     * Message 199 is one countdown tick and 382 ends it. Starting from 60, the label shows 60s
     * down to 0s, 61 ticks a second apart, then resets 300 ms after the 0s tick.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            switch (what) {
                case 199:
                    // Disabling the button on every tick keeps a second click from starting a
                    // parallel chain of 199 messages.
                    ll_get_verify_code.setClickable(false);
                    tv_get_verify_code.setText(countdownSeconds+"s");
                    tv_get_verify_code.setTextColor(getResources().getColor(R.color.bg_color_green));
                    if (countdownSeconds == 0) {
                        countdownHandler.sendEmptyMessageDelayed(382, 300);
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(199, 1000);
                    }
                    // Decremented after the zero check, so the value sits at -1 until 382 restores
                    // 60.
                    countdownSeconds--;
                    break;
                case 382:
                    // Reset here so the next click starts a full countdown again.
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
                // Starts the countdown at once; later ticks schedule themselves.
                countdownHandler.sendEmptyMessage(199);
                break;
            case R.id.ll_left_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                Log.i(TAG, "点击了登录-绑定!!");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(countdownHandler != null) {
            // Stop the running countdown before dropping the handler
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }
}
