package com.melbezo.download.providers.downloads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named values a request carries through the provider and back in its completion broadcast.
 * toString() gives the stored form and parse() reads it back.
 */
public class DownloadExtras {

    private final JSONObject values;

    public DownloadExtras() {
        this(new JSONObject());
    }

    private DownloadExtras(JSONObject values) {
        this.values = values;
    }

    /** Reads what toString() wrote; null or unreadable text gives empty extras. */
    public static DownloadExtras parse(String text) {
        if (text != null) {
            try {
                return new DownloadExtras(new JSONObject(text));
            } catch (JSONException e) {
                // unreadable: empty extras
            }
        }
        return new DownloadExtras();
    }

    public void putInt(String key, int value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public void putString(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** 0 when the key is absent. */
    public int getInt(String key) {
        return values.optInt(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
