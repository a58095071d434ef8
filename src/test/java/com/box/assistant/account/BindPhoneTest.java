package com.box.assistant.account;

import static com.box.assistant.account.AccountTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.box.assistant.R;
import com.box.assistant.login.activity.BindPhoneActivity;
import com.box.assistant.login.activity.InformationActiviyV1;
import com.box.assistant.network.TestServer;
import com.box.assistant.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone from the account details screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BindPhoneActivity openBindPhone(String openid) {
        InformationActiviyV1 details = Robolectric.buildActivity(InformationActiviyV1.class,
                new android.content.Intent(app, InformationActiviyV1.class).putExtra("openid", openid)).setup().get();
        details.findViewById(R.id.rl_bind).performClick();
        return next(app, BindPhoneActivity.class);
    }

    @After
    public void tearDown() {
        AccountTestSupport.reset();
    }

    @Test
    public void codeFromTheServerBindsThePhone() {
        String openid = AccountTestSupport.signInWithQq(app);
        BindPhoneActivity bind = openBindPhone(openid);
        EditText number = bind.findViewById(R.id.et_number);
        EditText code = bind.findViewById(R.id.et_verifyCode);

        number.setText("13800138000");
        bind.findViewById(R.id.btn_getCode).performClick();
        TestServer.waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, code.getText().length());

        bind.findViewById(R.id.btn_phonebind).performClick();
        TestServer.waitFor(() -> "13800138000".equals(UserSession.getUserInfo().phone_num));
        assertEquals(openid, UserSession.getUserInfo().openid);
        TestServer.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(UserSession.getUserInfo().userToken, shadowOf(bind).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void wrongCodeShowsTheCodesMessage() {
        String openid = AccountTestSupport.signInWithQq(app);
        BindPhoneActivity bind = openBindPhone(openid);
        ((EditText) bind.findViewById(R.id.et_number)).setText("13900139000");
        bind.findViewById(R.id.btn_phonebind).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.et_verifyCode)).setText("000000x");
        bind.findViewById(R.id.btn_phonebind).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getUserInfo().phone_num);
    }
}
