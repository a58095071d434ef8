/*
 * Gives each before and after activity lifecycle hook and the broadcast callback of the engine's
 * component delegate an empty body. Registering it therefore adds nothing to activity create,
 * resume, pause, destroy or sent broadcasts.
 */
package com.game.boxzs.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsatix.boxzs.client.hook.delegate.ComponentDelegate;

public class NoopComponentDelegate implements ComponentDelegate {
    @Override
    public void beforeActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void beforeActivityResume(Activity activity) {

    }

    @Override
    public void beforeActivityPause(Activity activity) {

    }

    @Override
    public void beforeActivityDestroy(Activity activity) {

    }

    @Override
    public void afterActivityCreate(Activity activity) {

    }

    @Override
    public void afterActivityResume(Activity activity) {

    }

    @Override
    public void afterActivityPause(Activity activity) {

    }

    @Override
    public void afterActivityDestroy(Activity activity) {

    }

    /**
     * Broadcast intents pass through without being read.
     */
    @Override
    public void onSendBroadcast(Intent intent) {

    }

}
