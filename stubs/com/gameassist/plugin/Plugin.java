package com.gameassist.plugin;

/**
 * Stand-in for the game-assist plugin API (not served): the entry class a plugin APK names.
 */
public abstract class Plugin {
}
