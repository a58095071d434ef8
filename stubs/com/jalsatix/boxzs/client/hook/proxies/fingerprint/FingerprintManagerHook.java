package com.jalsatix.boxzs.client.hook.proxies.fingerprint;

import com.jalsatix.boxzs.client.hook.base.SystemHook;

/**
 * Stand-in for one of the virtual-app engine's system-service hooks (the engine is not rebuilt).
 */
public final class FingerprintManagerHook extends SystemHook {}
