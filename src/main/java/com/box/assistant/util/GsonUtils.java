/*
 * Wraps one lazily made, shared Gson. fromJson returns null for empty input or any parse failure,
 * and toJson returns null for a null object or a failed serialization, logging instead of
 * throwing.
 */
package com.box.assistant.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

public class GsonUtils {
	private static Gson gson;

	private static void initGson() {
		if (gson == null) {
			gson = new Gson();
		}
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		initGson();
		if (TextUtils.isEmpty(json)){
			return null;
		} else {
			T result = null;
			try {
				result = gson.fromJson(json, classOfT);
			} catch (Throwable e) {
				e.printStackTrace();
				Log.i("-->>gson error", e.getMessage());
			}
			return result;
		}
	}

	public static <T> String toJson(T obj) {
		initGson();
		if (obj == null){
			return null;
		} else {
			String result = null;
			try {
				result = gson.toJson(obj);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
