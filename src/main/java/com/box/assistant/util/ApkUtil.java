package com.box.assistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * APK files on the phone: checks an archive, compares its version and hands it to the system
 * installer.
 */
public class ApkUtil {

    /** Request code of the installer; MainActivity.onActivityResult removes finished BT downloads on it. */
    public static final int REQUEST_INSTALL = 103;

    private static PackageInfo archiveInfo(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /** True when the file is a whole APK the package manager can read. */
    public static boolean isApkValid(Context context, String apkPath) {
        return archiveInfo(context, apkPath) != null;
    }

    /** True when newVersionCode is above the version code of the APK at apkPath. */
    public static boolean isNewerVersion(Context context, String apkPath, int newVersionCode) {
        PackageInfo info = archiveInfo(context, apkPath);
        return info != null && newVersionCode > info.versionCode;
    }

    /** True when the package is installed on the phone itself. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the APK. From an activity the result comes back under
     * REQUEST_INSTALL.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.box.assistant.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_INSTALL);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
