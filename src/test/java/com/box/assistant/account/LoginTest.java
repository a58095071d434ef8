package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.PhoneNumberLoginActivity;
import com.box.assistant.util.UserSession;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen: a sign-in the server refuses, the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    private String qqOpenid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.reset();
        TestServer.start();
        qqOpenid = "QQ" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        System.setProperty(Tencent.OPENID_PROPERTY, qqOpenid);
    }

    @After
    public void tearDown() {
        AccountTestSupport.reset();
    }

    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    @Test
    public void refusedQqSignInShowsTheServersMessage() {
        TestServer.server().refuseSignIn(qqOpenid);
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(() -> "账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));

        // no box id: the server gave no account
        assertNull(UserSession.getUserInfo().nickname);
        assertFalse(login.isFinishing());
    }

    /** The phone entry opens the phone screen; its verify-code countdown runs 60s..0s, then resets. */
    @Test
    public void phoneScreenCountdownRunsFromSixtyToZeroThenResets() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_phone_login).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivity.class.getName(), started.getComponent().getClassName());
        PhoneNumberLoginActivity activity = Robolectric.buildActivity(PhoneNumberLoginActivity.class, started).setup().get();
        TextView label = activity.findViewById(R.id.tv_get_verify_code);
        String idle = activity.getString(R.string.get_verify_code);

        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000000");
        activity.findViewById(R.id.ll_get_verify_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.ll_get_verify_code).isClickable());

        List<String> shown = new ArrayList<>();
        shown.add(label.getText().toString());
        for (int i = 0; i < 200 && !idle.equals(shown.get(shown.size() - 1)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            String text = label.getText().toString();
            if (!text.equals(shown.get(shown.size() - 1))) {
                shown.add(text);
            }
        }

        List<String> expected = new ArrayList<>();
        for (int s = 60; s >= 0; s--) {
            expected.add(s + "s");
        }
        expected.add(idle);
        assertEquals(expected, shown);
        assertTrue(activity.findViewById(R.id.ll_get_verify_code).isClickable());
    }

    /** The phone screen checks number and code, asks the server for the code and signs in the phone's account. */
    @Test
    public void phoneSignInWithTheServersCodeSignsInThePhonesAccount() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_phone_login).performClick();
        PhoneNumberLoginActivity phone = Robolectric.buildActivity(PhoneNumberLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EditText number = phone.findViewById(R.id.et_phone_number);
        EditText code = phone.findViewById(R.id.et_verify_icon);

        number.setText("12345678901");
        tap(phone, R.id.ll_get_verify_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        number.setText("13712345678");
        tap(phone, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        tap(phone, R.id.ll_get_verify_code);
        TestServer.waitFor(() -> code.getText().length() == 6);
        String sent = code.getText().toString();
        code.setText("000000x");
        tap(phone, R.id.btn_login);
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());

        code.setText(sent);
        tap(phone, R.id.btn_login);
        TestServer.waitFor(phone::isFinishing);
        assertEquals("13712345678", UserSession.getUserInfo().openid);
        assertEquals("13712345678", UserSession.getUserInfo().phone_num);
        assertEquals("0.00", TestServer.server().balance("13712345678"));
    }

    /** A tap as a user makes it: ButterKnife takes the next tap once the main looper has run. */
    private static void tap(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }
}
