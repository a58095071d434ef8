package com.jalsatix.boxzs.client.plugin;

import android.app.Application;

import com.gameassist.plugin.ActivityCallback;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Stand-in for the virtual-app engine's plugin runtime inside a game's process (the engine is not
 * rebuilt; no game runs in the box on this host). It keeps the game's plugins with their class
 * loaders and contexts, and hands the game's activity events to the plugins' callbacks.
 */
final class PluginManagerImpl {
    static final String TAG = "PluginManager";
    private static PluginManagerImpl instance;

    final Application hostApplication;
    final List<ActivityCallback> activityCallbacks = new ArrayList<>();
    private final PluginClassLoader classLoader = new PluginClassLoader();
    private final Map<String, PluginEntry> entries = new HashMap<>();
    private final Map<String, PluginHolder> holders = new HashMap<>();

    private PluginManagerImpl(Application hostApplication) {
        this.hostApplication = hostApplication;
        BoxEngine.get().setComponentDelegate(new ActivityDelegate(this));
    }

    static synchronized PluginManagerImpl get(Application game) {
        if (instance == null) {
            instance = new PluginManagerImpl(game);
        }
        return instance;
    }

    synchronized PluginManifest load(File apk) {
        PluginHolder holder = new PluginHolder();
        holder.manifest = new PluginManifest(hostApplication, apk.getPath());
        holder.info = new PluginEntry();
        holder.info.setName(holder.manifest.getPackageName());
        holder.info.setApkPath(apk.getPath());
        holder.info.setVersion(String.valueOf(holder.manifest.getVercode()));
        holder.info.setLabel(String.valueOf(holder.manifest.getLabel()));
        holder.info.setAuthor(String.valueOf(holder.manifest.getAuthor()));
        entries.put(holder.info.getName(), holder.info);
        DexOptimizer optimizer = new DexOptimizer(hostApplication.getApplicationInfo(), entries);
        holder.info.setDexPath(optimizer.getOptimizedApk().getPath());
        holder.classLoader = new DexClassLoader(apk.getPath(), hostApplication.getCodeCacheDir().getPath(), null, classLoader);
        holder.context = new PluginContext(hostApplication, apk, holder.classLoader);
        holder.info.markLoaded();
        holders.put(holder.info.getName(), holder);
        return holder.manifest;
    }
}
