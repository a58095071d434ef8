package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics SDK, which is not served here: the app's calls report nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
