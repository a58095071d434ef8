/*
 * Stores Serializable maps in SharedPreferences as text. putMap Java-serializes the map,
 * Base64-encodes the bytes and saves the string under the key, and getMap reverses those steps.
 * Every access goes through getPrefs, which opens the named file and caches it in a static field.
 */
package com.box.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * SharedPreferences数据封装,增加了Map结构的使用.
 */
public class SharedPrefsUtils {
    /**
     * The last file opened; a null or empty name reuses it, and it is null if no file was opened
     * before.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context, String name) {
        if (name != null
                && name.length() > 0) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences(name, 0);
        }

        return prefs;
    }

    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map, String prefsname) {
        try {
            // Exceptions are printed and dropped, so a failed write leaves the old value; a null
            // map returns early and also leaves it.
            putObject(context, key, map, prefsname);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key, String prefsname) {
        try {
            // Returns null when the key is absent or empty, or when decoding or deserializing
            // fails.
            return (Map<K, V>) getObject(context, key, prefsname);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void putObject(Context context, String key, Object map, String name) throws IOException {
        if (map == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(map);
        String base64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
        byteArrayOutputStream.close();
        objectOutputStream.close();
        putString(context, key, base64, name);
    }

    private static Object getObject(Context context, String key, String name) throws IOException, ClassNotFoundException {
        // A missing key yields the default and so takes the branch that returns null.
        String str = getString(context, key, "", name);
        Object obj = null;
        if (TextUtils.isEmpty(str)) {
            return obj;
        } else {
            byte[] base64 = Base64.decode(str.getBytes(), 0);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
            byteArrayInputStream.close();
            objectInputStream.close();
            return obj;
        }
    }

    public static String getString(Context context, String key, String defaultValue, String prefsname) {
        SharedPreferences sp = getPrefs(context, prefsname);
        // sp is null only when no file name was ever given, and then null is returned instead of
        // defaultValue.
        if (sp == null) {
            return null;
        }
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value, String prefsname) {
        SharedPreferences sp = getPrefs(context, prefsname);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }
}
