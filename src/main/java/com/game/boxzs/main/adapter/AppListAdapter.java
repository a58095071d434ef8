package com.game.boxzs.main.adapter;

import android.content.Context;

import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstallStrategy;
import com.jalsatix.boxzs.remote.InstalledInfo;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Promise;

/**
 * The apps in the box: lists them, adds a phone app to the box and removes one.
 */
public class AppListAdapter {
    private final Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    /** The box's apps, one cell per app and user, loaded off the main thread. */
    public Promise<List<AppData>, Throwable, Void> dataLoad() {
        return DeferredHelper.getDeferredManager().when(() -> {
            List<AppData> list = new ArrayList<>();
            for (InstalledInfo info : BoxEngine.get().getInstalledApps(0)) {
                PackageAppData data = new PackageAppData(context, info);
                for (int userId : info.getInstalledUsers()) {
                    list.add(userId == 0 ? data : new MultiplePackageAppData(data, userId));
                }
            }
            return list;
        });
    }

    /** Installs the phone app's package file into the box. */
    public InstallStatus addVirtualApp(AppInfoLite info) {
        return BoxEngine.get().installPackage(info.path, InstallStrategy.COMPARE_VERSION);
    }

    public boolean uninstallApp(String packageName, int userId) {
        return BoxEngine.get().uninstallPackageAsUser(packageName, userId);
    }
}
