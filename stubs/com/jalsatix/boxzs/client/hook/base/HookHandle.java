package com.jalsatix.boxzs.client.hook.base;

/**
 * Stand-in for the virtual-app engine's hook handle (the engine is not rebuilt): what a hook hands
 * out to reach the service it wraps.
 */
public interface HookHandle {
}
