package com.talmetec.net;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static String prefsName;

    private static void openPrefs(Context context, String name) {
        if (prefs == null || editor == null || !name.equals(prefsName)) {
            prefsName = name;
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static String getString(Context context, String prefsName, String key) {
        return getString(context, prefsName, key, null);
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        openPrefs(context, prefsName);

        return prefs.getString(key, defaultValue);
    }
}
