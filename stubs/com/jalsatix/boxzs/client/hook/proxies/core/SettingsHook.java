package com.jalsatix.boxzs.client.hook.proxies.core;

import com.jalsatix.boxzs.client.hook.base.SystemHook;

/**
 * Stand-in for one of the virtual-app engine's system-service hooks (the engine is not rebuilt).
 */
public final class SettingsHook extends SystemHook {
    private static final SettingsHook INSTANCE = new SettingsHook();

    public static SettingsHook getInstance() {
        return INSTANCE;
    }
}
