package com.box.assistant.account;

import static com.box.assistant.account.AccountTestSupport.idle;
import static com.box.assistant.account.AccountTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.declare.DeclareActivity;
import com.box.assistant.login.activity.InformationActiviyV1;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.SettingActivity;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, log-out and account details as reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private String qqOpenid;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.reset();
        TestServer.start();
        qqOpenid = AccountTestSupport.newQqAccount();
    }

    @After
    public void tearDown() {
        AccountTestSupport.reset();
        TestServer.server().setAppVersion("1.0.0");
        MainActivity.needUpdate = false; // a process-wide flag: later starts would offer the update
    }

    private void startMainOnMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        idle();
    }

    private void signInOnMineTab() {
        main.findViewById(R.id.rl_personal_profile_login).performClick();
        LoginActivity login = next(app, LoginActivity.class);
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(login::isFinishing);
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SettingActivity openSettings() {
        main.findViewById(R.id.iv_setting).performClick();
        return next(app, SettingActivity.class);
    }

    @Test
    public void logOutClearsTheSessionAndTheMineTab() {
        startMainOnMineTab();
        signInOnMineTab();
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.rl_logout).performClick();
        idle();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("客观，慢走！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertEquals(main.getString(R.string.click_login), text(main, R.id.tv_user_nickname));
        assertEquals("*", text(main, R.id.tv_gross_amount));
        assertEquals(View.GONE, main.findViewById(R.id.ll_vip_recharge).getVisibility());
    }

    @Test
    public void noNewerVersionSaysSo() {
        startMainOnMineTab();
        TestServer.waitFor(() -> "1.0.0".equals(MainActivity.latestVersion));
        SettingActivity settings = openSettings();
        assertEquals("1.0.0", text(settings, R.id.tv_version_name));
        settings.findViewById(R.id.rl_check_update).performClick();
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());
    }

    /** With the update MainActivity fetched: dialog, download with progress, then the installer. */
    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() {
        TestServer.server().setAppVersion("1.0.1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startMainOnMineTab();
        TestServer.waitFor(() -> MainActivity.needUpdate);
        SettingActivity settings = openSettings();
        assertEquals("需要更新", text(settings, R.id.tv_check_update));

        settings.findViewById(R.id.rl_check_update).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);

        Intent[] install = new Intent[1];
        TestServer.waitFor(() -> {
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    install[0] = started;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("com.box.assistant-1.0.1.apk"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File cached = new File(app.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        startMainOnMineTab();
        SettingActivity settings = openSettings();
        String shown = text(settings, R.id.tv_memory);
        assertTrue(shown, shown.matches("\\d+\\.\\d\\dK"));

        settings.findViewById(R.id.rl_free_memory).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0K", text(settings, R.id.tv_memory));
        TestServer.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void copyrightNoticeOpens() {
        startMainOnMineTab();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_copyright_notice).performClick();
        next(app, DeclareActivity.class);
    }

    /**
     * Logged in, the Mine tab's account row opens the account details; VIP is bought from the
     * balance at the price of the update reply, and only the server's answer makes the account VIP.
     */
    @Test
    public void accountDetailsBuyVipFromTheBalance() {
        startMainOnMineTab();
        signInOnMineTab();
        TestServer.server().addBalance(qqOpenid, "30");
        main.findViewById(R.id.main_homePage_relativeLayout).performClick();
        idle(); // the tab bar ignores a second tap until the first is handled
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        TestServer.waitFor(() -> UserSession.getUserInfo().money == 30f);

        main.findViewById(R.id.rl_personal_profile_login).performClick();
        InformationActiviyV1 details = next(app, InformationActiviyV1.class);
        assertEquals("0级", text(details, R.id.tv_level));
        assertEquals(UserSession.getUserInfo().nickname, text(details, R.id.tv_id));
        assertFalse(text(details, R.id.tv_id).isEmpty());
        assertEquals("￥30.0", text(details, R.id.tv_amount));
        assertEquals("￥28", text(details, R.id.price_month));

        details.findViewById(R.id.rl_season).performClick();
        idle();
        assertEquals("账户余额不足，请保持余额充足！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.isVip());

        details.findViewById(R.id.rl_month).performClick();
        TestServer.waitFor(() -> "购买vip成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(UserSession::isVip);
        assertEquals("2.00", TestServer.server().balance(qqOpenid));

        // back on the Mine tab: the crown, the renewal entry and the VIP time left
        main.findViewById(R.id.main_homePage_relativeLayout).performClick();
        idle();
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.iv_crown).getVisibility() == View.VISIBLE);
        String left = text(main, R.id.tv_vip_excess_time);
        assertTrue(left, left.matches("29天23小时59分|30天00小时00分"));
        assertEquals(main.getString(R.string.renewal_vip), text(main, R.id.tv_vip_entrance));
        assertEquals("¥ 2.0", text(main, R.id.tv_gross_amount));
    }
}
