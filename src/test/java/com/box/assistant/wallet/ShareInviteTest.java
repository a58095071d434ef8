package com.box.assistant.wallet;

import static com.box.assistant.wallet.RedPacketTest.openRedPacketTab;
import static com.box.assistant.wallet.WalletTestSupport.dialog;
import static com.box.assistant.wallet.WalletTestSupport.signIn;
import static com.box.assistant.wallet.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.box.assistant.R;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.fragment.CashFragment;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share for VIP and invite, from the red-packet tab's two buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void shareForVipSharesThePictureAndReportsTheShareWithoutGrantingVip() {
        signIn("share-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);

        cash.getView().findViewById(R.id.rl_share_get_vip).performClick();
        DialogFragment shareOrVip = dialog(main.getSupportFragmentManager(), ShareRedPacketDialog.TAG);
        shareOrVip.getDialog().findViewById(R.id.ll_share_vip).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());

        share.getContentView().findViewById(R.id.ll_qqshare).performClick();

        waitForToast("分享成功，可以再领一个红包");
        assertFalse(UserSession.isVip());
    }

    @Test
    public void theVipRowOfShareForVipOpensTheVipScreen() {
        signIn("share-vip-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);

        cash.getView().findViewById(R.id.rl_share_get_vip).performClick();
        DialogFragment shareOrVip = dialog(main.getSupportFragmentManager(), ShareRedPacketDialog.TAG);
        shareOrVip.getDialog().findViewById(R.id.ll_buy_vip).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void enteringAFriendsInviteCodeIsSentToTheServerAndAWrongCodeShowsItsMessage() {
        signIn("invite-friend");
        String friendsCode = UserSession.getUserInfo().invite_code;
        signIn("invite-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);

        cash.getView().findViewById(R.id.rl_invite_get_cash).performClick();
        DialogFragment invite = dialog(main.getSupportFragmentManager(), ShareRedPacketDialog.TAG);
        invite.getDialog().findViewById(R.id.ll_enter_code).performClick();
        DialogFragment codeDialog = dialog(main.getSupportFragmentManager(), "invite_code");
        EditText code = codeDialog.getDialog().findViewById(R.id.et_invite_code);

        code.setText("NOSUCHCODE");
        codeDialog.getDialog().findViewById(R.id.btn_submit_code).performClick();
        waitForToast("邀请码不存在");

        code.setText(friendsCode);
        codeDialog.getDialog().findViewById(R.id.btn_submit_code).performClick();
        waitForToast("邀请码填写成功");
    }

    @Test
    public void sharingTheInviteCodeGoesThroughTheInvitePopup() {
        signIn("invite-sharer");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);

        cash.getView().findViewById(R.id.rl_invite_get_cash).performClick();
        DialogFragment invite = dialog(main.getSupportFragmentManager(), ShareRedPacketDialog.TAG);
        invite.getDialog().findViewById(R.id.ll_share_code).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.ll_qqshare).performClick();
        waitForToast("成功向好友发起邀请！");
    }
}
