package com.game.boxzs.base.surface;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.android.a_2;

public class DeferredHelper {
	/**
	 * One instance is shared by the whole process and created when the class loads.
	 */
	private final static a_2 deferredManager = new a_2();
	private final static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static a_2 getDeferredManager() {
		return deferredManager;
	}
}
