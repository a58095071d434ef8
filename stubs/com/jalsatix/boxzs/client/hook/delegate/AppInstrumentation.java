package com.jalsatix.boxzs.client.hook.delegate;

import com.jalsatix.boxzs.client.hook.base.SystemHook;

/**
 * Stand-in for the virtual-app engine's instrumentation hook (the engine is not rebuilt).
 */
public final class AppInstrumentation extends SystemHook {
    private static final AppInstrumentation DEFAULT = new AppInstrumentation();

    public static AppInstrumentation getDefault() {
        return DEFAULT;
    }
}
