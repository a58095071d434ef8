/*
 * A process-wide observable that tells observers about a login, a logout or a user refresh by
 * passing one of three int type codes.
 */
package com.box.assistant.listener;

import android.os.Looper;

import java.util.Observable;

public class UserObserveManager extends Observable {

    /**
     * Codes sent as the notify argument; observers receive them boxed as Integer.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;
    public static final int TYPE_REFRESH = 2;

    /**
     * volatile, so a thread that sees the field as non-null also sees the fully built instance.
     */
    private static volatile UserObserveManager observeManager;

    private UserObserveManager() {
    }

    public static UserObserveManager getInstance() {

        if (observeManager == null) {
            synchronized (UserObserveManager.class) {
                if (observeManager == null) {
                    observeManager = new UserObserveManager();
                }
            }
        }
        return observeManager;
    }

    /**
     * Private, so only login, logout and refresh can publish, and only with these three codes;
     * setChanged must come before notifyObservers.
     */
    private void update(int type) {
        setChanged();
        notifyObservers(type);
    }

    public void login() {
        update(TYPE_LOGIN);
    }

    public void logout() {
        update(TYPE_LOGOUT);
    }

    public void refresh() {
        update(TYPE_REFRESH);
    }

    public boolean isMainThread() {
        // True only when called on the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
