/*
 * Helpers for service-related data: taking the file name from a game's download URL and checking
 * whether a service class is among the running services.
 */
package com.box.assistant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.GameInfoEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ServiceUtil {

    /**
     * 从下载Url中获取 文件名...
     *
     * @param entity 根据传入的GameInfoentityu获取文件名字
     * @return 获取的文件名字
     */

    public static String getFileNameFromUrl(@NonNull GameInfoEntity entity) {

        try {
            // Takes the text after the last slash and URL-decodes it as UTF-8, e.g.
            // "x/My%20Game+1.apk" gives "My Game 1.apk"; a trailing slash is ignored because split
            // drops trailing empty strings.
            String fileName = URLDecoder.decode(entity.game_download_url.split("\\/")[entity.game_download_url.split("\\/").length - 1], "utf-8");
            Log.i("-->>", "fileName为 " + fileName);
            return fileName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isServiceRunning(String className) {
        // Null or empty names return false without querying the system.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each running service's fully qualified class name; any exception during the
        // lookup is swallowed and reported as false.
        try {
            ArrayList<ActivityManager.RunningServiceInfo> serviceList = null;
            if (manager != null) {
                serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(Integer.MAX_VALUE);
            }
            if (CollectionUtil.isNullOrEmpty(serviceList)) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
