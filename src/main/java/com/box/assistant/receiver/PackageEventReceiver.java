/*
 * Keeps GameFileManager in step with installs and uninstalls: an added package is marked as added
 * and a removed one is deleted by package name, each followed by a MainActivity refresh.
 */
package com.box.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.box.assistant.download.GameFileManager;
import com.box.assistant.main.MainActivity;

public class PackageEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as an intent without data, is logged here, so this receiver never
        // propagates it.
        try {
            // The data URI has the form package:name, so its scheme-specific part is the bare
            // package name.
            String pkgName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                Log.i("PkgEvent", "statusAppAdded " + pkgName);
                GameFileManager.getInstance().markAppAdded(pkgName);

                MainActivity.notifyRefresh();
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // A removal carrying EXTRA_REPLACING is part of an update, so the record is kept;
                // only the extra's presence is checked, not its value.
                if (!intent.hasExtra(Intent.EXTRA_REPLACING)) {
                    Log.i("PkgEvent", "removed " + pkgName);
                    GameFileManager.getInstance().deleteByPkgName(pkgName);

                    MainActivity.notifyRefresh();
                }
            }
        } catch (Exception e) {
            Log.e("PkgEvent", "package event handling failed", e);
        }
    }
}
