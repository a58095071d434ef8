package com.box.assistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取渠道、设备号、登录令牌和应用版本。
 */
public class PreferenceHelper {
    private final Context context;

    public PreferenceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getChannel() {
        return PreferenceStore.create(context).getString("channel", "");
    }

    public String getUserToken() {
        return UserSession.getUserInfo().userToken;
    }

    public String getDeviceId() {
        return DeviceUtil.getAndroidId(context);
    }

    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
