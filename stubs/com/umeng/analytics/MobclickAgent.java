package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for UMeng's analytics SDK, which is not served here: the app's calls report nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
