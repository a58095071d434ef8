package com.jalsatix.boxzs.client.plugin;

import android.app.Application;
import android.content.Context;

import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the virtual-app engine's plugin store (the engine is not rebuilt). Plugins go into a
 * game that is installed in the box, for one box user: the plugin file is kept in a folder of that
 * game and user. A game that is not in the box takes no plugin. Inside a running game, the plugins
 * are loaded through PluginManagerImpl.
 */
public final class PluginHelper {

    private static File pluginDir(Context context, int userId, String hostPkg) {
        return new File(context.getFilesDir(), "box-plugins/" + userId + "/" + hostPkg);
    }

    /** The manifest of the installed plugin, or null when it was not installed. */
    public static PluginManifest installPlugin(Context context, int userId, String hostPkg, File apk) {
        if (BoxEngine.get().getInstalledInfo(hostPkg, 0) == null || !apk.isFile()) {
            return null;
        }
        File dir = pluginDir(context, userId, hostPkg);
        File target = new File(dir, apk.getName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new PluginManifest(context, target.getPath());
        } catch (IOException | RuntimeException e) {
            target.delete();
            return null;
        }
    }

    public static Set<PluginManifest> getInstalledPlugins(Context context, String hostPkg, int userId) {
        Set<PluginManifest> plugins = new HashSet<>();
        File[] files = pluginDir(context, userId, hostPkg).listFiles();
        if (files != null) {
            for (File file : files) {
                plugins.add(new PluginManifest(context, file.getPath()));
            }
        }
        return plugins;
    }

    public static void uninstallPlugin(Context context, int userId, String hostPkg, String pluginPkg) {
        for (PluginManifest manifest : getInstalledPlugins(context, hostPkg, userId)) {
            if (manifest.getPackageName().equals(pluginPkg)) {
                new File(manifest.getPackageInfo().applicationInfo.sourceDir).delete();
            }
        }
    }

    /** Loads a plugin into the game running in this process. */
    public static PluginManifest installPlugin(Application game, Context hostContext, String gamePkg, File apk) {
        return PluginManagerImpl.get(game).load(apk);
    }
}
