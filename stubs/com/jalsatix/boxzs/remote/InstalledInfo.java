package com.jalsatix.boxzs.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.util.Arrays;

/**
 * Stand-in for the virtual-app engine's record of one package installed into it (the engine is
 * not rebuilt): the package, the file it was installed from and the box users that have it.
 */
public final class InstalledInfo {
    public final String packageName;
    public final String apkPath;
    int[] users = new int[0];

    public InstalledInfo(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    public int[] getInstalledUsers() {
        return users.clone();
    }

    public void addUser(int userId) {
        if (!isInstalled(userId)) {
            users = Arrays.copyOf(users, users.length + 1);
            users[users.length - 1] = userId;
            Arrays.sort(users);
        }
    }

    public void removeUser(int userId) {
        int[] left = new int[0];
        for (int id : users) {
            if (id != userId) {
                left = Arrays.copyOf(left, left.length + 1);
                left[left.length - 1] = id;
            }
        }
        users = left;
    }

    public boolean isInstalled(int userId) {
        return Arrays.binarySearch(users, userId) >= 0;
    }

    /** The package as read from its file, or null when the file is gone. */
    public PackageInfo getPackageInfo(int userId) {
        PackageManager pm = BoxEngine.get().getHostContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
        }
        return info;
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        PackageInfo info = getPackageInfo(userId);
        return info == null ? null : info.applicationInfo;
    }
}
