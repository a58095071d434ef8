package com.box.assistant.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.box.assistant.service.DownloadNotiService;
import com.box.assistant.util.GreenDaoManager;
import com.box.assistant.widgets.DownloadButtonStore;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Test helper: the app keeps its database session, GameFile cache and download manager in static
 * fields made once per process (so do FileProvider, EventBus and ButterKnife). Robolectric gives
 * each test a fresh application, database and storage in the same class loader, so reset() drops
 * them and the next use binds to this test's application.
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
        // FileProvider keeps the roots (storage paths) of the first test it served.
        set(FileProvider.class, "sCache", new HashMap<>());
        // Screens of earlier tests stay subscribed to the default EventBus (and would, e.g., start
        // installs of this test's downloads); a new process starts with none.
        set(EventBus.class, "defaultInstance", null);
        // ButterKnife ignores clicks until a runnable on the main looper re-enables them; an
        // earlier test's looper may have been dropped before it ran.
        set(DebouncingOnClickListener.class, "enabled", true);
        set(DownloadHelper.class, "downloadManager", null);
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
