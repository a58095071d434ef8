package com.box.assistant.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.GridView;

import com.box.assistant.R;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.main.dialog.VipExpireDialogFragment;
import com.box.assistant.network.TestServer;
import com.box.assistant.presenter.GameFilePresenter;
import com.box.assistant.service.InitializeService;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.StartupActivity;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.activities.RunGameActivity;
import com.game.boxzs.main.GameLaunchDetailActivity;
import com.game.boxzs.main.LoadingActivity;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A game's start pages: StartupActivity and RunGameActivity with their mods,
 * the VIP gate of a plugin, and the launch in the box, which the engine refuses without its licence.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    private static final String GAME_ID = "06df7e48";
    private static final String PKG = "com.standin.game.mori";

    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        Intent init = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(InitializeService.class, init).create().startCommand(0, 1);
        TestServer.waitFor(() -> GameFileManager.getInstance() != null);
        UserSession.saveUserInfo(null);
    }

    /** A game whose record says it was added to the box ("installed", status 9). */
    private GameFile addedGame() {
        GameFile gameFile = new GameFile(null, 1L, PKG, 100f, 9, "100%", "", GAME_ID, "", "",
                "世界末日求生", "", "", "", "1.3.0", 19);
        GameFileManager.getInstance().saveGameFile(gameFile);
        return gameFile;
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private StartupActivity openStartupFromGamePage() {
        addedGame();
        GameEntity entity = new GameEntity();
        entity.setGame_id(GAME_ID);
        entity.setGame_pkgname(PKG);
        entity.setGame_title("世界末日求生");
        entity.setGame_version("1.3.0");
        GameIntroActivity.startWithEntity(Robolectric.setupActivity(AppCompatActivity.class), GAME_ID, entity);
        GameIntroActivity page = next(GameIntroActivity.class);
        page.findViewById(R.id.pb_play_game).performClick();
        StartupActivity startup = next(StartupActivity.class);
        TagFlowLayout mods = startup.findViewById(R.id.tfl_mod_list);
        TestServer.waitFor(() -> mods.getChildCount() > 1);
        return startup;
    }

    @Test
    public void startupPageListsTheModsAndThePlainGameStartIsRefusedByTheBox() {
        StartupActivity startup = openStartupFromGamePage();
        TagFlowLayout mods = startup.findViewById(R.id.tfl_mod_list);
        for (int list : new int[]{R.id.rv_comment_list, R.id.rv_reward_list, R.id.rv_related_recommendation}) {
            RecyclerView rows = startup.findViewById(list);
            TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        }
        // the first plugin is chosen, with its details and download button
        assertTrue(((GridView) startup.findViewById(R.id.grid_view)).getAdapter().getCount() > 2);
        assertEquals("下载", ((Button) startup.findViewById(R.id.plugin_download_button)).getText().toString());

        mods.getChildAt(0).performClick();
        startup.findViewById(R.id.btn_start_game).performClick();
        LoadingActivity loading = next(LoadingActivity.class);

        assertEquals("启动失败..." + PKG, ShadowToast.getTextOfLatestToast());
        assertTrue(loading.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPluginNeedsASignedInVipAndItsInstallIsRefusedByTheBox() {
        StartupActivity startup = openStartupFromGamePage();
        startup.findViewById(R.id.btn_start_game).performClick();
        assertEquals(startup.getString(R.string.login_please), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle();
        UserInfo user = new UserInfo();
        user.openid = "gamebox-plugin";
        user.valid_period = "0";
        UserSession.saveUserInfo(user);
        startup.findViewById(R.id.btn_start_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment vip = startup.getSupportFragmentManager().findFragmentByTag("vip_expire");
        assertTrue(vip instanceof VipExpireDialogFragment);
        ((VipExpireDialogFragment) vip).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // a VIP downloads the plugin; the box has no such game, so the plugin is not installed
        user.valid_period = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        UserSession.saveUserInfo(user);
        startup.findViewById(R.id.plugin_download_button).performClick();
        TestServer.waitFor(() -> "插件安装失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("下载", ((Button) startup.findViewById(R.id.plugin_download_button)).getText().toString());
    }

    @Test
    public void runGamePageOfAGameTheBoxDoesNotHoldClosesAndTheOtherLaunchIsRefused() {
        GameFile gameFile = addedGame();
        new GameFilePresenter(null, PKG).openGame(app, gameFile);
        RunGameActivity run = next(RunGameActivity.class);
        assertEquals("启动失败..." + PKG, ShadowToast.getTextOfLatestToast());
        assertTrue(run.isFinishing());

        // the plugin page of a box app opens only with the box's launch intent
        PackageAppData data = new PackageAppData(app, new InstalledInfo(PKG, "/nonexistent.apk"));
        GameLaunchDetailActivity.launchGame(app, data, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
