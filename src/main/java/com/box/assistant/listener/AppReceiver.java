/*
 * Reacts to package install and removal broadcasts. When a newly installed package matches a
 * tracked GameFile of type "8", it shows a success toast, removes the download entry and notifies
 * observers of BTGameInstallObserveManager. Removals are only logged.
 */
package com.box.assistant.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;

public class AppReceiver extends BroadcastReceiver {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            // The data URI has the form package:name, so the scheme-specific part is the bare
            // package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.i(TAG, "--------安装成功" + packageName);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(packageName);
            // Untracked packages and other game types are logged but otherwise ignored.
            if (gameFile != null && "8".equals(gameFile.getGame_type())) {
                Toast.makeText(context, "安装成功" + gameFile.getTitle(), Toast.LENGTH_LONG).show();
                AppDownloadHelper.deleteDownload(packageName);
                BTGameInstallObserveManager.getInstance().update(gameFile);
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // Removal of this app's own package returns before logging.
            if ("com.box.assistant".equals(packageName)) return;
            Log.i(TAG, "--------卸载成功" + packageName);

        }
    }
}
