/*
 * A process-wide observable that passes a GameFile to every registered observer whenever update is
 * called.
 */
package com.box.assistant.listener;

import android.os.Looper;

import com.box.assistant.bean.GameFile;

import java.util.Observable;

public class RefreshObserveManager extends Observable {

    private static RefreshObserveManager observeManager;

    private RefreshObserveManager() {
    }

    public static RefreshObserveManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (observeManager == null) {
            synchronized (RefreshObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new RefreshObserveManager();
                }
            }
        }
        return observeManager;
    }

    public void update(GameFile gameFile) {
        // setChanged must come first, or Observable skips the notification; observers run on the
        // caller's thread.
        setChanged();
        notifyObservers(gameFile);
    }

    public boolean isMainThread() {
        // True only when called on the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
