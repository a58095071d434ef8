package com.box.assistant.wallet;

import static com.box.assistant.wallet.WalletTestSupport.signIn;
import static com.box.assistant.wallet.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.StartupActivity;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.activity.VipActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIP screen: choose a plan and a pay method, pay; billing answers unpaid. The
 * VIP gate of the game pages.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void payingForTheChosenPlanWithWeChatEndsInPaymentFailed() {
        signIn("vip-wechat");
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);

        vip.findViewById(R.id.rl_season).performClick();
        assertEquals(R.drawable.bg_vip_item_checked, background(vip.findViewById(R.id.rl_season)));
        assertEquals(R.drawable.bg_vip_item_uncheck, background(vip.findViewById(R.id.rl_month)));

        vip.findViewById(R.id.pay).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestServer.waitFor(() -> vip.getPayHelper().isPaying());

        WeChatPayAnswer.unpaid(vip, VipActivity.VipType.VIP_SEASON.code);

        waitForToast(vip.getString(R.string.zhifu_shibai));
        assertFalse(progress.isShowing());
        assertFalse(vip.getPayHelper().isPaying());
        assertFalse(UserSession.isVip());
    }

    @Test
    public void aPaymentStillPendingWhenTheScreenResumesIsCheckedWithTheServer() {
        signIn("vip-pending");
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = controller.get();
        vip.findViewById(R.id.pay).performClick();
        TestServer.waitFor(() -> vip.getPayHelper().isPaying());

        // the user comes back from WeChat without an answer
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        waitForToast(vip.getString(R.string.zhifu_shibai));
        assertFalse(vip.getPayHelper().isPaying());
        assertFalse(UserSession.isVip());
    }

    @Test
    public void alipayIsChosenByItsRowAndEndsInPaymentFailed() {
        signIn("vip-alipay");
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);

        vip.findViewById(R.id.rl_zfb).performClick();
        assertEquals(R.drawable.pay_checked, shadowOf(((ImageView) vip.findViewById(R.id.check_zfb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pay_uncheck, shadowOf(((ImageView) vip.findViewById(R.id.check_wx)).getDrawable()).getCreatedFromResId());

        vip.findViewById(R.id.pay).performClick();
        waitForToast(vip.getString(R.string.zhifu_shibai));
        assertFalse(UserSession.isVip());
    }

    @Test
    public void theVipGateOfAGamePluginShowsTheAccountAndOpensTheVipScreen() {
        signIn("vip-gate");
        GameEntity game = new GameEntity();
        game.setGame_id("06df7e48");
        game.setGame_pkgname("com.standin.game.mori");
        game.setGame_title("世界末日求生");
        game.setGame_version("1.3.0");
        AppCompatActivity from = Robolectric.setupActivity(AppCompatActivity.class);
        StartupActivity.launch(from, "06df7e48", game, null);
        Intent open = shadowOf(from).getNextStartedActivity();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, open).setup().get();
        TagFlowLayout mods = startup.findViewById(R.id.tfl_mod_list);
        TestServer.waitFor(() -> mods.getChildCount() > 1);

        startup.findViewById(R.id.btn_start_game).performClick();

        DialogFragment gate = WalletTestSupport.dialog(startup.getSupportFragmentManager(), "vip_expire");
        View view = gate.getView();
        assertEquals(UserSession.getUserInfo().nickname, ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("剩余时间: 0", ((TextView) view.findViewById(R.id.tv_valid_period)).getText().toString());
        assertEquals("账户余额: 0.0 元", ((TextView) view.findViewById(R.id.tv_account_balance)).getText().toString());

        view.findViewById(R.id.ll_join_vip).performClick();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }
}
