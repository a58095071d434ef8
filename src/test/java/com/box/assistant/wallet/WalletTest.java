package com.box.assistant.wallet;

import static com.box.assistant.wallet.WalletTestSupport.dialog;
import static com.box.assistant.wallet.WalletTestSupport.signIn;
import static com.box.assistant.wallet.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.BalanceRechargeActivity;
import com.box.assistant.ui.MyWalletActivity;
import com.box.assistant.util.PayManager;
import com.box.assistant.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Wallet and top up: balance, buy VIP, withdraw, recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        TestServer.start();
        MyWalletActivity.outTradeNo = null;
        PayManager.outTradeNo = null;
    }

    private MyWalletActivity openWallet(String balance) {
        MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
        TextView shown = wallet.findViewById(R.id.tv_account_balance);
        TestServer.waitFor(() -> ("¥" + balance).equals(shown.getText().toString()));
        return wallet;
    }

    @Test
    public void buyingVipWithTooLittleBalanceTakesTheWeChatPathAndEndsUnpaid() {
        signIn("wallet-low");
        MyWalletActivity wallet = openWallet("0.0");

        wallet.findViewById(R.id.rl_buy_month_vip).performClick();
        waitForToast("余额不足");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        TestServer.waitFor(() -> MyWalletActivity.outTradeNo != null);
        WeChatPayAnswer.unpaid(wallet, "BUY_MEMBER");

        waitForToast("支付失败，请重试!");
        assertFalse(progress.isShowing());
        assertFalse(UserSession.isVip());
        assertEquals("0.00", TestServer.server().balance("wallet-low"));
    }

    @Test
    public void buyingVipWithTheBalanceSpendsThePriceAndMakesTheAccountVip() {
        signIn("wallet-rich");
        TestServer.server().addBalance("wallet-rich", "30");
        MyWalletActivity wallet = openWallet("30.0");

        wallet.findViewById(R.id.rl_buy_month_vip).performClick();

        waitForToast("购买会员成功");
        TextView shown = wallet.findViewById(R.id.tv_account_balance);
        TestServer.waitFor(() -> "¥2.0".equals(shown.getText().toString()));
        assertTrue(UserSession.isVip());
    }

    @Test
    public void withdrawChecksTheBalanceAndTheFormThenSendsTheRequest() {
        signIn("wallet-withdraw");
        MyWalletActivity wallet = openWallet("0.0");
        wallet.findViewById(R.id.btn_withdrawal_now).performClick();
        waitForToast("余额不足！");

        TestServer.server().addBalance("wallet-withdraw", "12");
        wallet = openWallet("12.0");
        wallet.findViewById(R.id.tv_withdrawal_60).performClick();
        waitForToast("余额不足！");

        wallet.findViewById(R.id.btn_withdrawal_now).performClick();
        DialogFragment form = dialog(wallet.getSupportFragmentManager(), "withdraw_show");
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_withdraw_account)).setText("pay@example.com");
        ((EditText) view.findViewById(R.id.et_withdraw_phone)).setText("1380000");
        ((EditText) view.findViewById(R.id.et_withdraw_name)).setText("张三");
        view.findViewById(R.id.btn_withdraw_confirm).performClick();
        waitForToast("输入格式错误");
        assertTrue(form.isAdded());

        ((EditText) view.findViewById(R.id.et_withdraw_phone)).setText("13800000000");
        view.findViewById(R.id.btn_withdraw_confirm).performClick();
        waitForToast("提现申请已提交，请等待审核");
        TextView shown = wallet.findViewById(R.id.tv_account_balance);
        TestServer.waitFor(() -> "¥2.0".equals(shown.getText().toString()));
    }

    @Test
    public void rechargeOpensFromTheWalletAndEndsUnpaid() {
        signIn("wallet-recharge");
        MyWalletActivity wallet = openWallet("0.0");
        wallet.findViewById(R.id.btn_recharge).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceRechargeActivity.class.getName(), next.getComponent().getClassName());
        BalanceRechargeActivity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class, next).setup().get();

        recharge.findViewById(R.id.tv_pay_now).performClick();
        waitForToast("金额不能为空！");
        recharge.findViewById(R.id.ll_zfb_pay).performClick();
        waitForToast("暂不支持支付宝!");

        EditText sum = recharge.findViewById(R.id.et_input_sum);
        sum.setText("12.34");
        assertEquals("12.3", sum.getText().toString());
        assertEquals("¥12.3", ((TextView) recharge.findViewById(R.id.tv_money_num)).getText().toString());

        recharge.findViewById(R.id.tv_pay_now).performClick();
        TestServer.waitFor(() -> PayManager.outTradeNo != null);
        WeChatPayAnswer.unpaid(recharge, "ACCOUNT_RECHARGE");
        waitForToast("支付失败，请重试!");
        assertEquals("0.00", TestServer.server().balance("wallet-recharge"));
    }
}
