package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.bean.CategorySection;
import com.box.assistant.bean.GameFile;
import com.box.assistant.callback.GameFileView;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.presenter.DownloadPresenter;
import com.box.assistant.service.DownloadNotiService;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.util.GameActions;
import com.box.assistant.view.ProgressButton;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * A game downloaded from its page. The button queues the download, the notification
 * service follows it into the game-file record and the button, the file lands on disk, and the
 * finished BT game is handed to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    private static final String BT_GAME_ID = "2c39b1cf";
    private static final String BT_PKG = "com.standin.bt.chuanqi";

    private Application app;

    @After
    public void tearDown() {
        TestServer.server().setThrottle(0);
    }

    @Before
    public void setUp() {
        TestServer.start();
        DownloadTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static GameFile record(String pkg) {
        return GameFileManager.getInstance().findByPkgName(pkg);
    }

    @Test
    public void btGameFromItsPageIsDownloadedAndHandedToTheInstaller() {
        final GameIntroActivity activity = Robolectric.buildActivity(GameIntroActivity.class,
                new Intent(app, GameIntroActivity.class).putExtra("game_id", BT_GAME_ID)).setup().get();
        final TextView name = activity.findViewById(R.id.tv_game_name);
        TestServer.waitFor(() -> !TextUtils.isEmpty(name.getText()));
        final ProgressButton button = activity.findViewById(R.id.pb_play_game);
        // A transfer of some seconds, as over a real network: the service handles at most one
        // change each 2 s, so it sees the download run only if it lasts longer than that.
        TestServer.server().setThrottle(100 * 1024);
        button.performClick();

        GameFile queued = record(BT_PKG);
        assertEquals(Integer.valueOf(1), queued.getDownloadStatus());
        assertEquals("8", queued.getGame_type());
        DownloadTestSupport.runStartedDownloadService();

        TestServer.waitFor(() -> record(BT_PKG).getProgress() > 0 && record(BT_PKG).getProgress() < 100);
        TestServer.waitFor(() -> record(BT_PKG).getDownloadStatus() == 3 && button.getState() == 3);
        File apk = new File(record(BT_PKG).getFilePath());
        assertEquals(BT_PKG, app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);

        button.performClick();
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        assertEquals("com.box.assistant.fileProvider", install.intent.getData().getAuthority());
    }

    /** A download from a home row shows its progress in a notification; a tap on it opens the download page. */
    @Test
    public void homeRowDownloadShowsItsNotificationWhoseTapOpensTheDownloadPage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final RecyclerView sections = main.findViewById(R.id.rv_category_list);
        TestServer.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 6);
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sections.layout(0, 0, 1080, 1920);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission request MainActivity made at its start
        }
        String title = ((CategorySection) ((BaseQuickAdapter) sections.getAdapter()).getData().get(1)).t.getGame_title();
        TestServer.server().setThrottle(100 * 1024);
        sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_web_item_start).performClick();

        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestServer.waitFor(() -> notifications.size() == 1
                && notifications.getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS) > 0);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE));

        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melbezo.download.intent.action.VIEW_DOWNLOADS", view.getAction());
        controller.newIntent(view);
        assertEquals(DownloadMangerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedDownloadEndsInTheResumeFailedPath() {
        final boolean[] refreshed = {false};
        DownloadPresenter presenter = new DownloadPresenter(new GameFileView() {
            @Override
            public void showGameFiles(List<GameFile> gameFiles) {
            }

            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }
        });
        try {
            GameEntity game = new GameEntity();
            game.setGame_id("06df7e48");
            game.setGame_title("世界末日求生");
            game.setGame_icon(TestServer.start() + "img/icon/06df7e48.png");
            game.setGame_pkgname("com.standin.game.mori");
            game.setGame_download_url(TestServer.start() + "files/game/no.such.game-1.0.apk");
            GameActions.cleanGame(game);
            DownloadTestSupport.runStartedDownloadService();
            TestServer.waitFor(() -> DownloadHelper.getDownloadStatus(record("com.standin.game.mori").getDownloadId()) == 16);

            // The user taps the stalled button (pause), then "continue": the failed resume is
            // reported and the list's presenter drops the download.
            GameActions.stopDownload(record("com.standin.game.mori"));
            GameActions.startDownload(record("com.standin.game.mori"));
            assertTrue(refreshed[0]);
            assertNull(record("com.standin.game.mori"));
        } finally {
            presenter.detachView();
        }
    }
}
