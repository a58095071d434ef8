package com.game.boxzs.main.dataInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.jalsatix.boxzs.remote.InstalledInfo;

/**
 * An app installed in the box, as its first user (user 0) has it.
 */
public class PackageAppData implements AppData {
    public String packageName;
    public String name;
    public Drawable icon;
    public String versionName;
    public boolean isLoading;
    public boolean isFirstOpen;

    public PackageAppData(Context context, InstalledInfo installedInfo) {
        packageName = installedInfo.packageName;
        PackageInfo info = installedInfo.getPackageInfo(0);
        if (info != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = info.applicationInfo;
            name = appInfo.loadLabel(pm).toString();
            icon = appInfo.loadIcon(pm);
            versionName = info.versionName;
        }
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }
}
