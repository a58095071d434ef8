package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for UMeng's push SDK, which is not served here.
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
