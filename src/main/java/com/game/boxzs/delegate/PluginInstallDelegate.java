/*
 * After the engine makes an application, installs plugin APKs into it from a sandbox-plugin folder
 * on external storage. The fixed center and common plugins are queued first. They are followed by
 * each other matching APK whose manifest names this application's package as a target game. Every
 * queued file is installed through PluginHelper only if it exists, and nothing is done before the
 * application is made.
 */
package com.game.boxzs.delegate;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.client.hook.delegate.ApplicationDelegate;
import com.jalsatix.boxzs.client.plugin.PluginHelper;
import com.jalsatix.boxzs.client.plugin.PluginManifest;

import java.io.File;
import java.util.ArrayList;

public class PluginInstallDelegate implements ApplicationDelegate {
    private static final String TAG = "b";
    /**
     * If the folder is missing, listFiles returns null and no manifests load.
     */
    private File pluginDir = new File(Environment.getExternalStorageDirectory(), "sandbox-plugin");

    private ArrayList<PluginManifest> loadPluginManifests(Context context) {
        ArrayList<PluginManifest> pluginManifests = new ArrayList<>();
        File[] apkFiles = pluginDir.listFiles();
        if (apkFiles != null && apkFiles.length != 0) {
            for (File apkFile : apkFiles) {
                // The two fixed plugins are skipped here because AfterMakeApplication queues them
                // anyway, which keeps them from being installed twice.
                if (apkFile.isFile() && apkFile.getName().startsWith("com.gameassist.")) {
                    if (!TextUtils.equals(apkFile.getName(), "com.gameassist.plugin.center.apk")
                            && !TextUtils.equals(apkFile.getName(), "com.gameassist.plugin.common.apk")) {
                        PluginManifest pm = new PluginManifest(context, apkFile.getAbsolutePath());
                        pluginManifests.add(pm);
                    }
                }
            }
        }
        return pluginManifests;
    }
    @Override
    public void AfterMakeApplication(Application application) {
        String packageName = application.getPackageName();
        ArrayList<File> applyPlugins = new ArrayList<>();
        applyPlugins.add(new File(pluginDir, "com.gameassist.plugin.center.apk"));
        applyPlugins.add(new File(pluginDir, "com.gameassist.plugin.common.apk"));

        ArrayList<PluginManifest> manifests = loadPluginManifests(application);
        for (PluginManifest pm : manifests) {
            // Matches when the manifest's target-game map holds a non-null entry for this package;
            // the APK path comes from the parsed sourceDir.
            if (pm.getTargetGames().get(packageName) != null) {
                File apkFile = new File(pm.getPackageInfo().applicationInfo.sourceDir);
                applyPlugins.add(apkFile);
            }
        }
        for (File plugin : applyPlugins) {
            if (plugin.exists()) {
                PluginHelper.installPlugin(application, BoxEngine.get().getHostContext(), packageName, plugin);
            }
        }
    }


    @Override
    public void BeforeMakeApplication(Object obj) {
        return;
    }
}
