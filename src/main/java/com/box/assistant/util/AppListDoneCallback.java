/*
 * Adapts an AppListCallback to a jdeferred DoneCallback by casting the promise's resolved value to
 * List<AppData> and handing it to onSuccess; the private constructor makes wrap the only way to
 * build one.
 */
package com.box.assistant.util;

import com.game.boxzs.main.dataInfo.AppData;

import java.util.List;

import org.jdeferred.DoneCallback;

final class AppListDoneCallback implements DoneCallback {
    private final AppManager.AppListCallback callback;

    private AppListDoneCallback(AppManager.AppListCallback callback) {
        this.callback = callback;
    }

    static DoneCallback wrap(AppManager.AppListCallback callback) {
        return new AppListDoneCallback(callback);
    }

    @Override
    public void onDone(Object result) {
        callback.onSuccess((List<AppData>) result);
    }
}
