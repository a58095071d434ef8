package com.box.assistant.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.box.assistant.MyApplication;
import com.box.assistant.basic.Events;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.TestServer;
import com.box.assistant.service.InitializeService;
import com.box.assistant.util.PluginCenterUtil;
import com.box.assistant.util.PluginInstaller;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the application object does when the process starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    private final List<Events.TextEvent> netEvents = new ArrayList<>();

    @Subscribe
    public void onNetEvent(Events.TextEvent event) {
        netEvents.add(event);
    }

    @Test
    public void processStartRegistersPushWeChatAndNetworkReceiverAndStartsInitialisation() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(app, MyApplication.getInstance());

        // the push service answers the registration with the device token every sign uses
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MyApplication.pushDeviceToken);
        assertNotNull(ApiConfig.wxApi);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InitializeService.class.getName(), service.getComponent().getClassName());

        // a connectivity change reaches the receiver registered at run time
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, netEvents.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void initialisationServiceOpensTheDatabaseAndImageLoaderAndCopiesThePluginsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Intent service = shadowOf(app).getNextStartedService();

        Robolectric.buildIntentService(InitializeService.class, service).create().startCommand(0, 1);

        TestServer.waitFor(() -> ImageLoader.getInstance().isInited());
        assertTrue(app.getDatabasePath("melbezo-db").exists());
        File center = new File(PluginCenterUtil.getCenterApkPath());
        TestServer.waitFor(() -> logged("center不存在"));
        assertTrue(center.exists());
        assertTrue(new File(PluginInstaller.getApkDir(app), "common.apk").exists());

        // the next start finds the center plugin and copies nothing
        ShadowLog.clear();
        Robolectric.buildIntentService(InitializeService.class, service).create().startCommand(0, 2);
        TestServer.waitFor(() -> logged("center已存在"));
        assertFalse(logged("center不存在"));
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("-->>InitializeService")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
