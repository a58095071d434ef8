/*
 * Locates the plugin-center APK as center.apk inside PluginInstaller's APK cache directory and
 * reports whether ApkUtil judges that file valid.
 */
package com.box.assistant.util;

import com.box.assistant.MyApplication;

import java.io.File;

/**
 * 插件中心管理类.
 */
public class PluginCenterUtil {
    public static String getCenterApkPath() {
        return PluginInstaller.getApkDir(MyApplication.getInstance()) + File.separator
                + "center.apk";
    }

    public static boolean isCenterPluginInstalled() {
        String centerApkPath = getCenterApkPath();

        return ApkUtil.isApkValid(MyApplication.getInstance(), centerApkPath);
    }
}
