package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.box.assistant.network.TestServer;
import com.melbezo.download.providers.downloads.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The download provider behind DownloadHelper: a queued request is fetched over HTTP from the
 * stand-in server into a file, and its row answers queries, pause, resume, errors and removal.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    private static final String GAME = "files/game/com.standin.game.mori-1.3.0.apk";

    private Application app;
    private DownloadManager manager;
    private String base;

    @Before
    public void setUp() {
        base = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        manager = new DownloadManager(app.getContentResolver(), app.getPackageName());
    }

    @After
    public void tearDown() {
        TestServer.server().setThrottle(0);
    }

    private long enqueue(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("世界末日求生");
        request.setDescription("com.standin.game.mori#0#0");
        request.addRequestHeader("MelbeZo", "世界末日求生.apk");
        return manager.enqueue(request);
    }

    private long column(long id, String name) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            assertTrue("row " + id, cursor.moveToFirst());
            return cursor.getLong(cursor.getColumnIndexOrThrow(name));
        } finally {
            cursor.close();
        }
    }

    private int status(long id) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("status")) : 0;
        } finally {
            cursor.close();
        }
    }

    private File localFile(long id) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        try {
            assertTrue(cursor.moveToFirst());
            return new File(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("local_uri"))).getPath());
        } finally {
            cursor.close();
        }
    }

    @Test
    public void queuedGameIsDownloadedIntoAnApkFile() {
        final long id = enqueue(base + GAME);
        TestServer.waitFor(() -> status(id) == 8);

        File file = localFile(id);
        assertEquals("com.standin.game.mori-1.3.0.apk", file.getName());
        assertEquals(column(id, "total_size"), file.length());
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        assertNotNull("a whole APK", info);
        assertEquals("com.standin.game.mori", info.packageName);
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        TestServer.server().setThrottle(100 * 1024);
        final long id = enqueue(base + GAME);
        TestServer.waitFor(() -> column(id, "bytes_so_far") > 0);

        assertEquals(1, manager.pauseDownload(id));
        assertEquals(4, status(id));
        long kept = column(id, "bytes_so_far");
        Thread.sleep(600);
        assertEquals("nothing written while paused", kept, column(id, "bytes_so_far"));
        assertTrue(kept < column(id, "total_size"));

        TestServer.server().setThrottle(0);
        assertEquals(1, manager.resumeDownload(id));
        TestServer.waitFor(() -> status(id) == 8);
        assertEquals("com.standin.game.mori",
                app.getPackageManager().getPackageArchiveInfo(localFile(id).getPath(), 0).packageName);
        assertEquals(0, manager.pauseDownload(id));
    }

    @Test
    public void refusedOrUnreadableUrlsFail() {
        final long missing = enqueue(base + "files/game/no.such.game-1.0.apk");
        final long unreadable = enqueue("not a url");
        TestServer.waitFor(() -> status(missing) == 16 && status(unreadable) == 16);
        assertEquals(0, manager.resumeDownload(missing));
        assertEquals(1, manager.restartDownload(missing));
        TestServer.waitFor(() -> status(missing) == 16);
    }

    @Test
    public void removedDownloadLosesRowAndFile() {
        final long id = enqueue(base + GAME);
        TestServer.waitFor(() -> status(id) == 8);
        File file = localFile(id);

        assertEquals(1, manager.removeDownloads(new long[]{id}));
        assertEquals(0, status(id));
        assertFalse(file.exists());
    }
}
