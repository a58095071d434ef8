package com.talmetec.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {

    @SuppressWarnings("unchecked")
    public static <T> boolean isEmpty(T obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            final String str = (String) obj;
            return str.length() == 0 || str.equals("null");
        } else if (obj instanceof CharSequence) {
            final CharSequence chars = (CharSequence) obj;
            return chars.length() == 0 || chars.toString().equals("null");
        } else if (obj instanceof List<?>) {
            final List<?> list = (List<?>) obj;
            return list.size() == 0;
        } else if (obj instanceof Map<?, ?>) {
            final Map<?, ?> map = (Map<?, ?>) obj;
            return map.size() == 0;
        } else if (obj instanceof Set<?>) {
            final Set<?> set = (Set<?>) obj;
            return set.size() == 0;
        } else if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }

        return obj.equals("");
    }

    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public static String base64Encode(String s) {
        if (s == null) {
            return null;
        }

        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public static String reverse(String s) {
        if (Util.isEmpty(s) || s.length() == 1) {
            return s;
        }

        char[] chars = s.toCharArray();

        int start = 0, end = s.length() - 1;

        while (start < end) {
            char temp = chars[start];

            chars[start] = chars[end];
            chars[end] = temp;

            start++;
            end--;
        }

        return new String(chars);
    }

    public static String md5(String rt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] input = rt.getBytes();
            digest.update(input, 0, input.length);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return rt;
    }

    public static String toHex(byte[] bytes) {
        return toHex(bytes, false);
    }

    private static String toHex(byte[] bytes, boolean colon) {
        if (Util.isEmpty(bytes)) {
            return null;
        }

        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            if (colon && i > 0) {
                builder.append(':');
            }

            builder.append(chars[bytes[i] >> 4 & 0xf]);
            builder.append(chars[bytes[i] & 0xf]);
        }

        return builder.toString();
    }

    public static String urlEncode(String rt) {
        try {
            return URLEncoder.encode(rt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return rt;
    }
}
