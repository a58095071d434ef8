package com.jalsatix.boxzs.client.plugin;

import com.gameassist.plugin.Plugin;

/**
 * Groups the objects belonging to one loaded plugin.
 */
public final class PluginHolder {
    public PluginEntry info;
    public PluginManifest manifest;
    public ClassLoader classLoader;
    public Plugin plugin;
    public PluginContext context;
}
