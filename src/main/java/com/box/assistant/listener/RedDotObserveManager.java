/*
 * A process-wide observable announcing, as a boolean, whether a red dot should show.
 */
package com.box.assistant.listener;

import android.os.Looper;

import java.util.Observable;

public class RedDotObserveManager extends Observable {

    private static RedDotObserveManager observeManager;
    private boolean hasRedDot;

    private RedDotObserveManager() {
    }

    public static RedDotObserveManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (observeManager == null) {
            synchronized (RedDotObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new RedDotObserveManager();
                }
            }
        }
        return observeManager;
    }

    public void update(boolean hasRedDot) {
        setChanged();
        // The boolean is boxed, so observers receive a Boolean argument; setChanged must come
        // first for the notification to fire.
        notifyObservers(hasRedDot);
    }

    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
