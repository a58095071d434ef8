/*
 * Answers the engine's install requests by installing the package, replacing any existing copy,
 * and preloading it on success; uninstall requests are ignored.
 */
package com.game.boxzs.delegate;

import android.content.Context;

import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstallStrategy;
import com.jalsatix.boxzs.remote.InstallStatus;

import java.io.IOException;

public class BoxInstallListener implements BoxEngine.InstallRequestListener {

    private final Context context;

    public BoxInstallListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestInstall(String packageName) {
        InstallStatus status = BoxEngine.get().installPackage(packageName, InstallStrategy.UPDATE_IF_EXIST);
        // Preloading uses the package name from the returned status, and an IOException is only
        // printed.
        if (status.isSuccess) {
            try {
                BoxEngine.get().preloadPackage(status.packageName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestUninstall(String packageName) {

    }

}
