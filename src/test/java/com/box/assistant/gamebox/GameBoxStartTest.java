package com.box.assistant.gamebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.box.assistant.network.TestServer;
import com.box.assistant.service.InitializeService;
import com.box.assistant.util.PluginInstaller;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Game box start-up: the bundled plugins are copied and the box engine, started by
 * the application, refuses installs while its licence check fails.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxStartTest {

    /** What an install through PluginInstaller reported. */
    static class Result implements PluginInstaller.InstallCallback<Object> {
        final List<String> progress = new ArrayList<>();
        volatile String error;
        volatile boolean success;

        @Override
        public void onSuccess(Object result) {
            success = true;
        }

        @Override
        public void onError(String info) {
            error = info;
        }

        @Override
        public void onProgress(String name, long total, long current, int percent) {
            progress.add(name + ":" + percent);
        }
    }

    @Test
    public void startCopiesTheBundledPluginsAndTheEngineRefusesAnInstallWithoutLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(InitializeService.class, service).create().startCommand(0, 1);

        String apkDir = PluginInstaller.getApkDir(app);
        for (String name : new String[]{"center.apk", "common.apk", "com.gameassist.plugin.center.apk"}) {
            File copy = new File(apkDir, name);
            TestServer.waitFor(copy::exists);
            try (InputStream asset = app.getAssets().open("apk/" + name)) {
                assertArrayEquals(readAll(asset), Files.readAllBytes(copy.toPath()));
            }
        }

        // the bundled plugin file goes to the engine, which the application started
        Result result = new Result();
        PluginInstaller.installApkAsync(new File(apkDir, "center.apk").getPath(), result);
        TestServer.waitFor(() -> result.error != null || result.success);
        assertEquals(BoxEngine.LICENSE_REFUSED, result.error);
        assertTrue(BoxEngine.get().getInstalledApps(0).isEmpty());
        assertEquals(null, BoxEngine.get().getLaunchIntent("com.gameassist.plugin.center", 0));
    }

    @Test
    public void gameArchiveIsUnpackedWithProgressThenItsPackageIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "game.gazip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "cfg.json", "{\"minSdkVersion\":\"19\",\"pkgfile\":\"game.apk\",\"datas\":[\"Android/obb/com.standin.game,/sdcard\"]}");
            put(out, "game.apk", "package");
            put(out, "Android/obb/com.standin.game/main.obb", "game data");
            put(out, "readme.txt", "not game data");
        }

        Result result = new Result();
        PluginInstaller.installApkAsync(zip.getPath(), result);
        TestServer.waitFor(() -> result.error != null || result.success);

        assertEquals(BoxEngine.LICENSE_REFUSED, result.error);
        File sdcard = Environment.getExternalStorageDirectory();
        assertEquals("game data", new String(Files.readAllBytes(
                new File(sdcard, "Android/obb/com.standin.game/main.obb").toPath()), "UTF-8"));
        // unmapped entries are not unpacked; progress is reported for every entry, up to 100 %
        assertTrue(!new File(sdcard, "readme.txt").exists());
        assertEquals(4, result.progress.size());
        assertEquals("readme.txt:100", result.progress.get(3));
    }

    private static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
