package com.jalsatix.boxzs.client.hook.base;

import com.jalsatix.boxzs.client.patch.Patchable;

/**
 * Stand-in for the virtual-app engine's hooks that hand out a handle (the engine is not rebuilt).
 */
public interface HandleHook extends Patchable {
    HookHandle getHandle();
}
