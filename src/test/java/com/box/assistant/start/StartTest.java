package com.box.assistant.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.gdt.GDTLauncherActivity;
import com.box.assistant.main.MainActivity;
import com.box.assistant.main.dialog.ExitAppDialog;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.LaunchActivity;
import com.box.assistant.ui.PersonalProfileFragment;
import com.box.assistant.ui.RankFragment;
import com.box.assistant.ui.RecommendFragment;
import com.box.assistant.ui.StartGameFragment;
import com.box.assistant.ui.SuggestionActivity;
import com.box.assistant.ui.fragment.CashFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's permission gate, the launch screen's buttons, the tab bar and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void refusedPermissionShowsToastOpensAppSettingsAndFinishes() {
        GDTLauncherActivity launcher = Robolectric.setupActivity(GDTLauncherActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = PackageManager.PERMISSION_DENIED;

        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(launcher.getString(R.string.lack_of_permissions), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.box.assistant"), settings.getData());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launchScreenOpensLoginFeedbackAndBothStarts() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        launch.findViewById(R.id.rl_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        launch.findViewById(R.id.feedbackRl).performClick();
        assertEquals(SuggestionActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertFalse(launch.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        launch.findViewById(R.id.startGameForOriginal).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void tabBarSwitchesTheFiveTabsAndBackAsksBeforeLeaving() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertShown(main, RecommendFragment.class, R.id.main_homePage_text);

        click(main, R.id.main_networkGame_relativeLayout);
        assertShown(main, RankFragment.class, R.id.main_networkGame_text);
        click(main, R.id.main_webGame_relativeLayout);
        assertShown(main, CashFragment.class, R.id.main_webGame_text);
        click(main, R.id.main_personal_relativeLayout);
        assertShown(main, PersonalProfileFragment.class, R.id.main_personal_text);
        click(main, R.id.rl_game_tab);
        assertShown(main, StartGameFragment.class, R.id.tv_game_text);
        Fragment game = visibleTab(main);
        click(main, R.id.main_homePage_relativeLayout);
        assertShown(main, RecommendFragment.class, R.id.main_homePage_text);
        click(main, R.id.rl_game_tab);
        assertSame(game, visibleTab(main));

        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        assertTrue(dialog.isShowing());
        assertEquals("确定退出" + main.getString(R.string.app_name) + "？",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment visibleTab(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two tabs shown at once", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void assertShown(MainActivity main, Class<?> tab, int labelId) {
        assertTrue(tab.isInstance(visibleTab(main)));
        int[] labels = {R.id.main_homePage_text, R.id.main_networkGame_text, R.id.main_webGame_text,
                R.id.main_personal_text, R.id.tv_game_text};
        for (int label : labels) {
            int expected = Color.parseColor(label == labelId ? "#FF53E4DD" : "#FF808080");
            assertEquals(expected, ((TextView) main.findViewById(label)).getCurrentTextColor());
        }
    }
}
