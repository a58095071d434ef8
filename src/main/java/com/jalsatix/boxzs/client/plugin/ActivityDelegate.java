package com.jalsatix.boxzs.client.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gameassist.plugin.ActivityCallback;
import com.jalsatix.boxzs.client.hook.delegate.ComponentDelegate;

/**
 * Forwards host activity lifecycle events to registered plugin callbacks. Only the before-hooks
 * act.
 */
final class ActivityDelegate implements ComponentDelegate {
    final PluginManagerImpl manager;

    ActivityDelegate(PluginManagerImpl pmi) {
        this.manager = pmi;
    }

    @Override
    public final void afterActivityCreate(Activity activity) {

    }

    @Override
    public final void afterActivityDestroy(Activity activity) {

    }

    @Override
    public final void afterActivityPause(Activity activity) {

    }

    @Override
    public final void afterActivityResume(Activity activity) {

    }

    @Override
    public final void beforeActivityCreate(Activity activity, Bundle bundle) {
        // Activities of other packages are ignored, so callbacks see only the host's own
        // activities.
        if (!TextUtils.equals(activity.getPackageName(), manager.hostApplication.getPackageName())) {
            String TAG = PluginManagerImpl.TAG;
            Object[] args = {activity.getPackageName(), manager.hostApplication.getPackageName()};
            return;
        }
        // The list is locked for the whole dispatch, so registering a callback waits until every
        // callback has run.
        synchronized(manager.activityCallbacks) {
            for(ActivityCallback callback : manager.activityCallbacks) {
                // An Exception from one callback does not stop the others. Errors still propagate.
                try {
                    callback.OnActivityCreate(activity, bundle);
                } catch (Exception e) {
                    String TAG = PluginManagerImpl.TAG;
                }
            }
        }
    }

    @Override
    public final void beforeActivityDestroy(Activity activity) {
        if (!TextUtils.equals(activity.getPackageName(), manager.hostApplication.getPackageName())) {
            String TAG = PluginManagerImpl.TAG;
            Object[] args = {activity.getPackageName(), manager.hostApplication.getPackageName()};
            return;
        }
        synchronized(manager.activityCallbacks) {
            for(ActivityCallback callback : manager.activityCallbacks) {
                try {
                    callback.OnActivityDestroy(activity);
                } catch (Exception e) {
                    String TAG = PluginManagerImpl.TAG;
                }
            }
        }
    }

    @Override
    public final void beforeActivityPause(Activity activity) {
        if (!TextUtils.equals(activity.getPackageName(), manager.hostApplication.getPackageName())) {
            String TAG = PluginManagerImpl.TAG;
            Object[] args = {activity.getPackageName(), manager.hostApplication.getPackageName()};
            return;
        }
        synchronized(manager.activityCallbacks) {
            for(ActivityCallback callback : manager.activityCallbacks) {
                try {
                    callback.OnActivityPause(activity);
                } catch (Exception e) {
                    String TAG = PluginManagerImpl.TAG;
                }
            }
        }
    }

    @Override
    public final void beforeActivityResume(Activity activity) {
        if (!TextUtils.equals(activity.getPackageName(), manager.hostApplication.getPackageName())) {
            String TAG = PluginManagerImpl.TAG;
            Object[] args = {activity.getPackageName(), manager.hostApplication.getPackageName()};
            return;
        }
        synchronized(manager.activityCallbacks) {
            for(ActivityCallback callback : manager.activityCallbacks) {
                try {
                    callback.OnActivityResume(activity);
                } catch (Exception e) {
                    String TAG = PluginManagerImpl.TAG;
                }
            }
        }
    }

    @Override
    public final void onSendBroadcast(Intent intent) {

    }
}
