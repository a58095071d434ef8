package com.jalsatix.boxzs.client.patch;

/**
 * Stand-in for the virtual-app engine's hook contract (the engine is not rebuilt): a hook that
 * patches one system service for the apps in the box.
 */
public interface Patchable {
    void patch() throws Throwable;

    boolean isPatchFailed();
}
