package com.jalsatix.boxzs.client.hook.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the virtual-app engine's component hook (the engine is not rebuilt): told of the
 * activities of an app running in the box and of the broadcasts it sends.
 */
public interface ComponentDelegate {
    void beforeActivityCreate(Activity activity, Bundle savedInstanceState);

    void beforeActivityResume(Activity activity);

    void beforeActivityPause(Activity activity);

    void beforeActivityDestroy(Activity activity);

    void afterActivityCreate(Activity activity);

    void afterActivityResume(Activity activity);

    void afterActivityPause(Activity activity);

    void afterActivityDestroy(Activity activity);

    void onSendBroadcast(Intent intent);
}
