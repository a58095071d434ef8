package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.R;
import com.box.assistant.bean.GameFile;
import com.box.assistant.network.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The system's package broadcasts, received by the receivers the application registers,
 * keep the game-file records in step, and the download list refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageEventsTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        DownloadTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private GameFile save(String pkg, String title, int status, String type, String path) {
        GameFile gameFile = new GameFile(null, 0L, pkg, 100f, status, "100%", path, "id-" + pkg,
                "sub", "desc", title, "", "http://x/" + pkg + ".apk", "http://x/" + pkg + ".apk", "1.0.0", 0);
        gameFile.setGame_type(type);
        GameFileManager.getInstance().saveGameFile(gameFile);
        return gameFile;
    }

    private void broadcast(String action, String pkg, boolean replacing) {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        if (replacing) {
            intent.putExtra(Intent.EXTRA_REPLACING, true);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedAndRemovedPackagesUpdateTheRecordsAndTheList() throws IOException {
        File apk = new File(app.getExternalFilesDir(null), "com.standin.bt.chuanqi-1.0.0.apk");
        new FileOutputStream(apk).close();
        save("com.standin.bt.chuanqi", "传奇霸业BT", 3, "8", apk.getPath());
        save("com.standin.game.mori", "世界末日求生", 9, "2", "");
        save("com.standin.game.renzhe", "忍者跑酷", 9, "2", "");

        DownloadMangerActivity activity = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_main_down);
        assertEquals(1, list.getAdapter().getCount());

        // The BT game the system installer put on the phone: its download is done with.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.bt.chuanqi", false);
        assertNull(GameFileManager.getInstance().findByPkgName("com.standin.bt.chuanqi"));
        assertFalse(apk.exists());
        assertEquals("安装成功传奇霸业BT", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // A removed package loses its record; an update (remove then add) keeps it.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.standin.game.mori", false);
        assertNull(GameFileManager.getInstance().findByPkgName("com.standin.game.mori"));
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.standin.game.renzhe", true);
        assertNotNull(GameFileManager.getInstance().findByPkgName("com.standin.game.renzhe"));
    }
}
