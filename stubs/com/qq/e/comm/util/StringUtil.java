package com.qq.e.comm.util;

import android.text.TextUtils;

/**
 * Stand-in for the GDT ad SDK's StringUtil (the SDK is not served here): join keeps its plain meaning,
 * the parts one after another with the separator between them.
 */
public class StringUtil {

    public static String join(String separator, String[] parts) {
        return TextUtils.join(separator, parts);
    }
}
