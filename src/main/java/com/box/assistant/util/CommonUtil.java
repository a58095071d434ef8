/*
 * Small static helpers: screen size from the default display, MD5 as lowercase hex, the current
 * Unix time in seconds as a string, and concatenating map values in key order.
 */
package com.box.assistant.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    /**
     * 获取当前屏幕的宽度
     *
     * @param context
     * @return 当前屏幕的宽度
     */
    public static final int getScreenWidth(Activity context) {
        // Fills a new DisplayMetrics from the activity's default display; the result is in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    /**
     * 获取当前屏幕的高度
     *
     * @param context
     * @return 当前屏幕的高度
     */
    public static final int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the input's bytes in the platform default
     * charset; null or empty input returns an empty string, as does a missing MD5 algorithm.
     */
    public static String md5Hex(String input) {
        String md5 = "";

        if (TextUtils.isEmpty(input)) {
            return md5;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(input.getBytes());
            String value;

            for (byte b : bytes) {
                // Convert to two-digit hex and append.
                value = Integer.toHexString(b & 0xFF);
                // Bytes below 16 give one hex digit and are left-padded, e.g. 0x0A becomes "0a",
                // so every byte adds exactly two characters.
                if (value.length() == 1) {
                    value = "0" + value;
                }
                md5 += value;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String currentTimestamp() {
        // Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
        long timestamp = System.currentTimeMillis() / 1000;
        return String.valueOf(timestamp);
    }

    /**
     * Sorts entries by key and appends only the values, with no separators, skipping entries whose
     * key is empty. Example: {"b":"2","a":"1"} gives "12".
     */
    public static String sortAndConcat(Map<String, String> arg, boolean sort, boolean canBeEmpty) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(arg.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        final StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            String value;
            if (!TextUtils.isEmpty(entry.getKey())) {
                value = entry.getKey();
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
