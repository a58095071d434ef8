/*
 * Handles each start intent on the IntentService worker thread. It installs the center plugin for
 * the intent's game package and user id (0 when absent), then runs PluginInstaller's second
 * install call.
 */
package com.game.boxzs.main;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.box.assistant.util.PluginInstaller;

public class InstallGoogleIntentService extends IntentService {

    public InstallGoogleIntentService() {
        super("InstallGoogleIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PluginInstaller.installCenterPlugin(this, intent.getStringExtra("gamepkgname"),  intent.getIntExtra("userId", 0));
        PluginInstaller.installGoogleServices(this);
    }
}
