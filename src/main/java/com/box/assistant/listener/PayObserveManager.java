/*
 * A process-wide observable that delivers payment results to observers as a Bundle holding a code
 * and a message.
 */
package com.box.assistant.listener;

import android.os.Bundle;

import java.util.Observable;

/**
 * 支付的观察者
 */

public class PayObserveManager extends Observable {

    private static PayObserveManager payObserveManager;

    /**
     * Bundle keys under which update stores the int code and the string message; observers must
     * read the result with these same keys.
     */
    public static final String PAY_RESULT_CODE = "PAY_RESULT_CODE";
    public static final String PAY_RESULT_MSG = "PAY_RESULT_MSG";

    private PayObserveManager() {
    }

    public static PayObserveManager getUnique() {
        // Double-checked lazy creation: the lock is taken only while the instance is still null.
        if (payObserveManager == null){
            synchronized (PayObserveManager.class) {
                if (payObserveManager == null){
                    payObserveManager = new PayObserveManager();
                }
            }
        }
        return payObserveManager;
    }

    public void update(int code, String msg) {

        Bundle bundle = new Bundle();
        bundle.putInt(PAY_RESULT_CODE, code);
        bundle.putString(PAY_RESULT_MSG, msg);
        // setChanged must come first, or Observable skips the notification.
        setChanged();
        notifyObservers(bundle);
    }
}
