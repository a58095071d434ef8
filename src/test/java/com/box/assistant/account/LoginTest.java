package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

/** The login screen (issue 7 jobs 2 and 4): a sign-in the server refuses, the phone screen. */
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
}
