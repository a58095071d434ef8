package com.box.assistant.account;

import static com.box.assistant.account.AccountTestSupport.idle;
import static com.box.assistant.account.AccountTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.MessageCenterActivity;
import com.box.assistant.util.UserSession;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "Mine" tab as MainActivity shows it (with the message entry's red dot). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private Application app;
    private String qqOpenid;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.reset();
        TestServer.start();
        qqOpenid = AccountTestSupport.newQqAccount();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        idle();
    }

    @After
    public void tearDown() {
        AccountTestSupport.reset();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View gridEntry(int position) {
        RecyclerView grid = main.findViewById(R.id.rv_function_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The login row, logged out, opens the login screen; QQ signs in and the tab shows the account. */
    private LoginActivity openLogin() {
        main.findViewById(R.id.rl_personal_profile_login).performClick();
        return next(app, LoginActivity.class);
    }

    @Test
    public void loggedOutThenQqLoginShowsTheAccount() {
        assertEquals(main.getString(R.string.click_login), text(R.id.tv_user_nickname));
        assertEquals("*", text(R.id.tv_vip_excess_time));
        assertEquals("*", text(R.id.tv_gross_amount));

        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(login::isFinishing);

        assertEquals(qqOpenid, UserSession.getUserInfo().openid);
        assertEquals("QQ用户", text(R.id.tv_user_nickname));
        assertEquals(UserSession.getUserInfo().nickname, text(R.id.tv_user_boxid));
        assertEquals("¥ 0.0", text(R.id.tv_gross_amount));
        assertEquals(main.getString(R.string.not_vip), text(R.id.tv_vip_excess_time));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_vip_recharge).getVisibility());
        assertEquals(main.getString(R.string.recharge_vip), text(R.id.tv_vip_entrance));
    }

    /** Shown again, the logged-in tab asks the server (fetchUserInfo) and shows the new balance. */
    @Test
    public void shownAgainTheTabRefreshesFromTheServer() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(login::isFinishing);

        TestServer.server().addBalance(qqOpenid, "12.5");
        main.findViewById(R.id.main_homePage_relativeLayout).performClick();
        idle(); // the tab bar ignores a second tap until the first is handled
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        TestServer.waitFor(() -> "¥ 12.5".equals(text(R.id.tv_gross_amount)));
        assertEquals(12.5f, UserSession.getUserInfo().money, 0.001f);
    }

    /** The WeChat button sends SendAuth through the WeChat SDK; WeChat's answer signs in. */
    @Test
    public void weChatLoginSignsInThroughWeChatsAnswer() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_wx_login).performClick();
        idle();

        AccountTestSupport.weChatAnswersSignIn(app, BaseResp.ErrCode.ERR_OK, "code-" + qqOpenid);
        TestServer.waitFor(() -> UserSession.getUserInfo().nickname != null);
        TestServer.waitFor(login::isFinishing);

        assertTrue(UserSession.getUserInfo().openid.startsWith("wx"));
        assertTrue(UserSession.getUserInfo().getThirdNickname().startsWith("微信用户"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UserSession.getUserInfo().nickname, text(R.id.tv_user_boxid));
    }

    @Test
    public void weChatSignInCancelledShowsTheCodesMessage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_wx_login).performClick();
        AccountTestSupport.weChatAnswersSignIn(app, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        idle();
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isLoggedIn());
    }

    /** Inviting while logged out opens MainActivity's login popup; its QQ button signs in (old API). */
    @Test
    public void loginPopupSignsInWithQq() {
        gridEntry(2).performClick();
        idle();
        assertEquals("请先登录账户", ShadowToast.getTextOfLatestToast());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);

        popup.getContentView().findViewById(R.id.ll_qqlogin).performClick();
        TestServer.waitFor(() -> "QQ登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
        assertEquals(qqOpenid, UserSession.getUserInfo().openid);
        assertEquals(UserSession.getUserInfo().nickname, text(R.id.tv_user_boxid));
    }

    /** A pushed message lights the message entry's dot; opening the centre clears it. */
    @Test
    public void pushLightsTheMessageDotUntilTheCentreIsOpened() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(login::isFinishing);
        View dot = gridEntry(3).findViewById(R.id.iv_badge_dot);
        assertEquals(View.GONE, dot.getVisibility());

        MessagesTest.deliver(app, MessagesTest.push("m9", "活动", "今日红包翻倍", "go_app", ""));
        assertEquals(View.VISIBLE, dot.getVisibility());

        gridEntry(3).performClick();
        idle();
        next(app, MessageCenterActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
