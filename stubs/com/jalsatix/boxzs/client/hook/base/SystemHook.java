package com.jalsatix.boxzs.client.hook.base;

import com.jalsatix.boxzs.client.patch.Patchable;

/**
 * Stand-in base of the virtual-app engine's system-service hooks (the engine is not rebuilt): no
 * app runs in the box on this host, so there is nothing to patch and patching never fails.
 */
public abstract class SystemHook implements Patchable {
    @Override
    public void patch() {
    }

    @Override
    public boolean isPatchFailed() {
        return false;
    }
}
