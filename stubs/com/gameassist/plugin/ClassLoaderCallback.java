package com.gameassist.plugin;

/**
 * Stand-in for the game-assist plugin API (not served): says which classes and resources a plugin
 * supplies in place of the game's own.
 */
public interface ClassLoaderCallback {
    boolean shouldOverrideClass(String name);

    boolean shouldOverrideResource(String name);
}
