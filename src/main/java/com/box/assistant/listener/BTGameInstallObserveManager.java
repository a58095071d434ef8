/*
 * A process-wide observable that hands each newly installed GameFile, as sent by AppReceiver, to
 * every registered observer.
 */
package com.box.assistant.listener;

import android.os.Looper;

import com.box.assistant.bean.GameFile;

import java.util.Observable;

public class BTGameInstallObserveManager extends Observable {

    private static BTGameInstallObserveManager observeManager;

    private BTGameInstallObserveManager() {
    }

    public static BTGameInstallObserveManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (observeManager == null) {
            synchronized (BTGameInstallObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new BTGameInstallObserveManager();
                }
            }
        }
        return observeManager;
    }

    public void update(GameFile gameFile) {
        // Observable ignores notifyObservers unless setChanged ran first; observers run
        // synchronously on the caller's thread.
        setChanged();
        notifyObservers(gameFile);
    }

    public boolean isMainThread() {
        // True only when called on the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
