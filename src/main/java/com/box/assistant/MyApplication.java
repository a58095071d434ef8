package com.box.assistant;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.box.assistant.listener.AppReceiver;
import com.box.assistant.listener.OnUpdateRedDotListener;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.receiver.NetWorkReceiver;
import com.box.assistant.receiver.PackageEventReceiver;
import com.box.assistant.receiver.PushClickHandler;
import com.box.assistant.receiver.PushMessageHandler;
import com.box.assistant.service.InitializeService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.talmetec.core.EventTracker;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application object: the app-wide context, the push device token and the red-dot listeners.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Device token of the push service; set when its registration succeeds. */
    public static String pushDeviceToken;

    private final List<OnUpdateRedDotListener> redDotListeners = new CopyOnWriteArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InitializeService.setupBoxEngine(this);
        registerReceivers();
        registerPush();
        EventTracker.init(this, "YOUR_STAT_APP_ID", getPackageName(), ApiConfig.channel, ApiConfig.statHost);
        EventTracker.reportStartup();
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        InitializeService.launch(this);
    }

    private void registerPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                pushDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        pushAgent.setMessageHandler(new PushMessageHandler());
        pushAgent.setNotificationClickHandler(new PushClickHandler());
    }

    /**
     * Receivers for implicit broadcasts, which are no longer delivered to receivers declared in
     * the manifest.
     */
    private void registerReceivers() {
        registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        registerReceiver(new PackageEventReceiver(), packageFilter);
        registerReceiver(new AppReceiver(), packageFilter);
    }

    public void addRedDotListener(OnUpdateRedDotListener listener) {
        redDotListeners.add(listener);
    }

    public void removeRedDotListener(OnUpdateRedDotListener listener) {
        redDotListeners.remove(listener);
    }

    public void notifyRedDotListeners() {
        for (OnUpdateRedDotListener listener : redDotListeners) {
            listener.onUpdateRedDot();
        }
    }
}
