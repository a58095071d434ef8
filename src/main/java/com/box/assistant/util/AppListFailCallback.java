/*
 * Adapts an AppListCallback to a jdeferred FailCallback: the rejection value is cast to Throwable
 * and passed to onError, so a rejection carrying any other type fails that cast.
 */
package com.box.assistant.util;

import org.jdeferred.FailCallback;

final class AppListFailCallback implements FailCallback {
    private final AppManager.AppListCallback callback;

    private AppListFailCallback(AppManager.AppListCallback callback) {
        this.callback = callback;
    }

    static FailCallback wrap(AppManager.AppListCallback callback) {
        return new AppListFailCallback(callback);
    }

    @Override
    public void onFail(Object result) {
        callback.onError((Throwable) result);
    }
}
