package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.app.AlertDialog;

import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Job 4: the app update offered by MainActivity's dialog is downloaded (NetUtils.download) into
 * Android/obb/com.box.assistant and handed to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @Before
    public void setUp() {
        // a phone with its shared storage in place
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestServer.start();
        DownloadTestSupport.reset();
        TestServer.server().setAppVersion("1.0.1");
    }

    @After
    public void tearDown() {
        TestServer.server().setAppVersion("1.0.0");
    }

    @Test
    public void offeredUpdateIsDownloadedAndHandedToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestServer.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String name = install.getData().getLastPathSegment();
        File apk = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.box.assistant/" + name);
        assertTrue(apk.isFile());
        assertNotNull(app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0));
    }
}
