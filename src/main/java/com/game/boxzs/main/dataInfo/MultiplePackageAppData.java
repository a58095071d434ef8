package com.game.boxzs.main.dataInfo;

import android.graphics.drawable.Drawable;

/**
 * A further copy of a box app, installed for another box user.
 */
public class MultiplePackageAppData implements AppData {
    public PackageAppData appInfo;
    public int userId;
    public String name;
    public boolean isLoading;
    public boolean isFirstOpen;

    public MultiplePackageAppData(PackageAppData appInfo, int userId) {
        this.appInfo = appInfo;
        this.userId = userId;
        this.name = appInfo.name;
    }

    public String getVersionName() {
        return appInfo.getVersionName();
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
        return appInfo.icon;
    }
}
