package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.app.AlertDialog;

import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.service.InitializeService;
import com.box.assistant.util.PluginCenterUtil;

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
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app update offered by MainActivity's dialog is downloaded (NetUtils.download) into
 * Android/obb/com.box.assistant and handed to the system installer; a newer plugin centre than the
 * bundled one is downloaded (ApiService.downloadFile) over it.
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

    @Test
    public void newerPluginCentreReplacesTheBundledOne() {
        TestServer.server().setAppVersion("1.0.0");
        Application app = RuntimeEnvironment.getApplication();
        // The initialisation service the application starts copies the bundled plugins.
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildIntentService(InitializeService.class, init).create().startCommand(0, 1);
        final File center = new File(PluginCenterUtil.getCenterApkPath());
        TestServer.waitFor(() -> versionCode(center) == 0);

        final long bundled = center.length();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> center.length() != bundled && versionCode(copy(center)) == 1);
    }

    /**
     * Robolectric's package parser keeps the zip directory of a path it has read, so the rewritten
     * file is read under a new name each time.
     */
    private static File copy(File file) throws IOException {
        File copy = new File(file.getParentFile(), System.nanoTime() + "-" + file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    private static int versionCode(File apk) {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? -1 : info.versionCode;
    }
}
