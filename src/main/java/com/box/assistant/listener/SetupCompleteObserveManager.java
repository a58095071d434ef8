/*
 * A process-wide observable that passes a GameFile to every registered observer whenever update is
 * called.
 */
package com.box.assistant.listener;

import android.os.Looper;

import com.box.assistant.bean.GameFile;

import java.util.Observable;

public class SetupCompleteObserveManager extends Observable {

    private static SetupCompleteObserveManager observeManager;

    private SetupCompleteObserveManager() {
    }

    public static SetupCompleteObserveManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (observeManager == null) {
            synchronized (SetupCompleteObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new SetupCompleteObserveManager();
                }
            }
        }
        return observeManager;
    }

    public void update(GameFile gameFile) {
        // setChanged must come first, or Observable skips the notification; observers run
        // synchronously on the caller's thread.
        setChanged();
        notifyObservers(gameFile);
    }

    public boolean isMainThread() {
        // True only when called on the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
