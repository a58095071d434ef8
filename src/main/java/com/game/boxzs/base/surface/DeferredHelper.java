/*
 * Holds one AndroidDeferredManager shared by every caller through a static getter, so all deferred
 * work that uses it goes through the same manager.
 */
package com.game.boxzs.base.surface;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.android.AndroidDeferredManager;

public class DeferredHelper {
	private final static AndroidDeferredManager deferredManager = new AndroidDeferredManager();
	private final static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AndroidDeferredManager getDeferredManager() {
		return deferredManager;
	}
}
