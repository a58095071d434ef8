package com.box.assistant.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.box.assistant.service.DownloadNotiService;
import com.box.assistant.util.GreenDaoManager;
import com.box.assistant.widgets.DownloadButtonStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helper: the app keeps its database session, GameFile cache and download manager in static
 * fields made once per process. Robolectric gives each test a fresh application (and database) in
 * the same class loader, so reset() drops them and the next use binds to this test's application.
 * Call it first in @Before.
 */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    public static void reset() {
        set(GreenDaoManager.class, "session", null);
        set(GameFileManager.class, "instance", null);
        set(GameFileManager.class, "daoSession", GreenDaoManager.getSession());
        set(DownloadButtonStore.class, "instance", null);
        try {
            set(Class.forName("com.box.assistant.download.DownloadHelper"), "downloadManager", null);
        } catch (ClassNotFoundException e) {
            // not in the build yet
        }
    }

    /**
     * Does what the system does with the app's startService(DownloadNotiService): creates the
     * service and hands it the start command.
     */
    public static DownloadNotiService runStartedDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadNotiService.class.getName().equals(intent.getComponent().getClassName())) {
                DownloadNotiService service = Robolectric.buildService(DownloadNotiService.class, intent).create().get();
                service.onStartCommand(intent, 0, 1);
                return service;
            }
        }
        throw new AssertionError("DownloadNotiService was not started");
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
