package com.box.assistant.util;

import android.util.Log;

/**
 * The app's one logger: static calls that write to android.util.Log under one tag.
 * A message with arguments is formatted with String.format ("%b", "%s").
 */
public class Logger {

    private static final String TAG = "BoxAssistant";

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        v(msg);
    }

    public static void trace(String msg) {
        v(msg);
    }

    public static void trace(Throwable t) {
        Log.v(TAG, String.valueOf(t), t);
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(String.valueOf(msg), args));
    }

    public static void debug(String msg, Object... args) {
        d(msg, args);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(Throwable t) {
        e(t);
    }
}
