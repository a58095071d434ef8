package com.jalsatix.boxzs.client.crash;

/**
 * Stand-in for the virtual-app engine's crash hook (the engine is not rebuilt): told of an
 * uncaught exception in an app running in the box.
 */
public interface CrashHandler {
    void handleUncaughtException(Thread thread, Throwable e);
}
