package com.box.assistant.download;

import com.box.assistant.util.GreenDaoManager;
import com.box.assistant.widgets.DownloadButtonStore;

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
