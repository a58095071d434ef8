package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.bean.GameFile;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.network.TestServer;
import com.box.assistant.service.DownloadNotiService;
import com.box.assistant.util.GameActions;
import com.box.assistant.view.ProgressButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The download manager lists the downloads with their state and progress; a row's button
 * pauses and resumes, a long press deletes; the second tab lists games the server has a newer
 * version of and downloads it. The notification service that fills the rows follows no download
 * once it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerScreenTest {

    private static final String PKG = "com.standin.game.mori";

    private String base;

    @Before
    public void setUp() {
        base = TestServer.start();
        DownloadTestSupport.reset();
    }

    @After
    public void tearDown() {
        TestServer.server().setThrottle(0);
    }

    private GameEntity game(String version) {
        GameEntity game = new GameEntity();
        game.setGame_id("06df7e48");
        game.setGame_title("世界末日求生");
        game.setGame_icon(base + "img/icon/06df7e48.png");
        game.setGame_pkgname(PKG);
        game.setGame_version(version);
        game.setGame_info("info");
        game.setGame_catagory_int("2");
        game.setGame_download_url(base + "files/game/com.standin.game.mori-1.3.0.apk");
        return game;
    }

    private static GameFile record() {
        return GameFileManager.getInstance().findByPkgName(PKG);
    }

    private static View row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    @Test
    public void downloadsAreListedPausedResumedAndDeleted() {
        TestServer.server().setThrottle(40 * 1024);
        GameActions.cleanGame(game("1.3.0"));
        DownloadTestSupport.runStartedDownloadService();
        TestServer.waitFor(() -> record().getProgress() > 0);

        DownloadMangerActivity activity = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_main_down);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list);
        assertEquals("世界末日求生", ((TextView) row.findViewById(R.id.webItem_name_textView)).getText().toString());
        final ProgressButton button = row.findViewById(R.id.tv_web_item_start);
        assertEquals(1, button.getState());

        button.performClick();
        // The service may yet hand on a reading taken before the pause; its next change brings 2.
        TestServer.waitFor(() -> DownloadHelper.getDownloadStatus(record().getDownloadId()) == 4
                && record().getDownloadStatus() == 2);

        TestServer.server().setThrottle(0);
        row(list).findViewById(R.id.tv_web_item_start).performClick();
        TestServer.waitFor(() -> record().getDownloadStatus() == 3);
        File apk = new File(record().getFilePath());
        assertTrue(apk.isFile());

        list.getOnItemLongClickListener().onItemLongClick(list, row(list), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(record());
        assertFalse(apk.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void goneNotificationServiceNoLongerFollowsTheDownload() throws InterruptedException {
        TestServer.server().setThrottle(40 * 1024);
        GameActions.cleanGame(game("1.3.0"));
        DownloadNotiService service = DownloadTestSupport.runStartedDownloadService();
        TestServer.waitFor(() -> record().getProgress() > 0);
        service.onDestroy();
        // a change it took before it went may still land
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        float seen = record().getProgress();

        TestServer.server().setThrottle(0);
        TestServer.waitFor(() -> DownloadHelper.getDownloadStatus(record().getDownloadId()) == 8);
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, record().getProgress(), 0f);
        assertEquals(Integer.valueOf(1), record().getDownloadStatus());
    }

    @Test
    public void upgradeTabDownloadsTheServersNewerVersion() {
        GameFile installed = new GameFile(null, 0L, PKG, 100f, 9, "100%", "", "06df7e48", "sub", "desc",
                "世界末日求生", "", base + "files/game/old.apk", base + "files/game/old.apk", "1.0.0", 0);
        GameFileManager.getInstance().saveGameFile(installed);

        DownloadMangerActivity activity = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
        activity.findViewById(R.id.tv_upgrade).performClick();
        final ListView list = activity.findViewById(R.id.lv_upgrade);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list);
        assertEquals("1.0.0 → 1.3.0", ((TextView) row.findViewById(R.id.webItem_text_textView)).getText().toString());

        row.findViewById(R.id.tv_web_item_start).performClick();
        assertEquals(Integer.valueOf(1), record().getDownloadStatus());
        assertEquals("1.3.0", record().getVersion());
        assertEquals(base + "files/game/com.standin.game.mori-1.3.0.apk", record().getDirect_downloadUrl());
    }
}
