package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.box.assistant.R;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.util.UserSession;
import com.box.assistant.wallet.WeChatPayAnswer;
import com.box.assistant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.UUID;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

/** What the account tests share: signing in through the app's own login screen. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /**
     * Before and after each test. App state kept in preferences can outlive a test in the shared
     * sandbox: start logged out; and leave no QQ account or tap lock behind for other tests.
     */
    static void reset() {
        UserSession.saveUserInfo(null);
        System.clearProperty(Tencent.OPENID_PROPERTY);
        // ButterKnife ignores taps until a posted runnable re-enables them; a test that ends right
        // after a tap leaves that runnable unrun and the static flag off for the next test.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A QQ account of its own for each test (the stand-in server keeps accounts while it runs). */
    static String newQqAccount() {
        String openid = "QQ" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        System.setProperty(Tencent.OPENID_PROPERTY, openid);
        return openid;
    }

    /** Signs in with QQ on the login screen, as a user would; returns the openid. */
    static String signInWithQq(Application app) {
        TestServer.start();
        String openid = newQqAccount();
        signInWithQq(app, openid);
        return openid;
    }

    /** Signs the given QQ account in (again) on the login screen. */
    static void signInWithQq(Application app, String openid) {
        reset();
        System.setProperty(Tencent.OPENID_PROPERTY, openid);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(UserSession::isLoggedIn);
        TestServer.waitFor(login::isFinishing);
    }

    /**
     * WeChat answering the app's sign-in request: the intent WeChat sends to the app's
     * wxapi.WXEntryActivity, carrying the SendAuth answer and WeChat's message checksum.
     */
    static void weChatAnswersSignIn(Context context, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "com.box.assistant_wxlogin";
        WeChatPayAnswer.deliver(context, WXEntryActivity.class, "YOUR_WECHAT_APP_ID", resp, ConstantsAPI.COMMAND_SENDAUTH);
    }

    /** The activity the app asked to start last, started as the system would. */
    static <T extends Activity> T next(Application app, Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
