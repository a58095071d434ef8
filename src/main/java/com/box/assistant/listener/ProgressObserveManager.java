/*
 * A process-wide observable that hands a list of GameFile entries to every registered observer on
 * each update.
 */
package com.box.assistant.listener;

import android.os.Looper;

import com.box.assistant.bean.GameFile;

import java.util.List;
import java.util.Observable;

public class ProgressObserveManager extends Observable {

    private static ProgressObserveManager observeManager;

    private ProgressObserveManager() {
    }

    public static ProgressObserveManager getInstance() {

        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (observeManager == null) {
            synchronized (ProgressObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new ProgressObserveManager();
                }
            }
        }
        return observeManager;
    }

    public void update(List<GameFile> gameFiles) {
        // Fires only because setChanged ran first; observers receive the same list object that was
        // passed in.
        setChanged();
        notifyObservers(gameFiles);
    }

    /**
     * True only when called on the thread of the main Looper.
     */
    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
