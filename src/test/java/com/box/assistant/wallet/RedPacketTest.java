package com.box.assistant.wallet;

import static com.box.assistant.wallet.WalletTestSupport.dialog;
import static com.box.assistant.wallet.WalletTestSupport.signIn;
import static com.box.assistant.wallet.WalletTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.fragment.CashFragment;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.activities.ShakeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Red packets, tab 2 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the main screen and its red-packet tab as a user does; returns the grid. */
    static CashFragment openRedPacketTab(MainActivity main) {
        main.findViewById(R.id.main_webGame_relativeLayout).performClick();
        TestServer.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CashFragment && f.getView() != null) {
                    RecyclerView grid = f.getView().findViewById(R.id.rv_redpacket_list);
                    return grid.getChildCount() == 9;
                }
            }
            return false;
        });
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CashFragment) {
                return (CashFragment) f;
            }
        }
        throw new AssertionError("no red-packet tab");
    }

    static View cell(CashFragment cash, int position) {
        RecyclerView grid = cash.getView().findViewById(R.id.rv_redpacket_list);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private static int cellImage(CashFragment cash, int position) {
        ImageView image = cell(cash, position).findViewById(R.id.iv_redpacket);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loggedOutAClickOnAPacketAsksToLogIn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);

        cell(cash, 0).performClick();

        waitForToast("请先登录账户");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.ll_qqlogin));
    }

    @Test
    public void openingAPacketShowsTheAmountThenTheCellIsOpenedAndASecondOneIsRefused() {
        signIn("redpacket-user");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);
        assertEquals(R.drawable.redpackt_item_unreceived_bg, cellImage(cash, 4));

        cell(cash, 4).performClick();
        DialogFragment packet = dialog(cash.getChildFragmentManager(), "redpacket_show");
        packet.getDialog().findViewById(R.id.iv_redpacket_open).performClick();

        DialogFragment opened = dialog(cash.getChildFragmentManager(), "redpacket_open");
        String amount = ((TextView) opened.getDialog().findViewById(R.id.tv_money)).getText().toString();
        TestServer.waitFor(() -> "1111011111".equals(UserSession.getUserInfo().packet_pos));
        assertEquals(TestServer.server().balance("redpacket-user"), String.format("%.2f", Float.parseFloat(amount)));
        assertEquals(Float.parseFloat(amount), UserSession.getUserInfo().money, 0.001f);
        assertFalse(packet.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.redpackt_item_received_bg, cellImage(cash, 4));
        opened.getDialog().findViewById(R.id.iv_confirm).performClick();

        cell(cash, 4).performClick();
        waitForToast("今天已经领取过红包，请明天再来");

        cell(cash, 5).performClick();
        DialogFragment second = dialog(cash.getChildFragmentManager(), "redpacket_show");
        second.getDialog().findViewById(R.id.iv_redpacket_open).performClick();
        DialogFragment shareOrInvite = dialog(cash.getChildFragmentManager(), ShareRedPacketDialog.TAG);
        waitForToast("分享或邀请好友后可以再领一个红包");
        assertEquals("1111011111", UserSession.getUserInfo().packet_pos);

        shareOrInvite.getDialog().findViewById(R.id.ll_share_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shareOrInvite.isAdded());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertNotNull(share.getContentView().findViewById(R.id.ll_qqfriendshare));
    }

    /** The tab's shake icon asks a signed-out user to sign in; signed in, it opens the shake screen, whose packet shows what the balance grew by. */
    @Test
    public void shakeIconLeadsToAShakeWhosePacketIsTheAmountCredited() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        CashFragment cash = openRedPacketTab(main);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request MainActivity made at its start
        }
        cash.getView().findViewById(R.id.iv_shake).performClick();
        waitForToast("请先登录账户");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        signIn("shake-user");
        shadowOf(Looper.getMainLooper()).idle();
        cash.getView().findViewById(R.id.iv_shake).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, started);
        ShakeActivity shake = controller.get();
        SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(sensor);
        // WeChat's translucent answer screen pauses and resumes the shake screen without stopping it
        controller.setup().pause().resume();
        ApiClient.getInstance().reportShareForPacket("shake-user", "" + System.currentTimeMillis()).blockingFirst();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0f, 20f, 0f}).build());

        DialogFragment opened = dialog(shake.getSupportFragmentManager(), "redpacket_open");
        String amount = ((TextView) opened.getDialog().findViewById(R.id.tv_money)).getText().toString();
        assertEquals(TestServer.server().balance("shake-user"), String.format("%.2f", Float.parseFloat(amount)));
    }
}
