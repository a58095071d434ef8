/*
 * Turns each data line of a ZipConfig into an entry of its datapathMaps, from an archive path
 * prefix to a device folder. mapDataPaths splits every line and hands the target to resolvePath,
 * which swaps a leading /sdcard, /data or /system for the root that Environment reports.
 */
package com.box.assistant.util;

import android.os.Environment;
import android.text.TextUtils;

import com.box.assistant.bean.ZipConfig;

public class DataPathUtils {
    /**
     * 根据配置中的地址,进行mapping转换.
     */
    public static void mapDataPaths(ZipConfig zipConfig) {
        String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (int i = 0; i < zipConfig.getDatas().size(); i++) {
            // A line "a,b" maps a to b, and a line "a" maps a to itself; parts after the second
            // are ignored. An empty line splits to one empty part, so it puts key "" with value
            // null.
            String[] dataLine = ((String) zipConfig.getDatas().get(i)).split(",");
            if (dataLine == null || dataLine.length <= 0){
               continue;
            }
            String originPath = dataLine[0];
            String targetPath = null;
            if (dataLine.length == 1) {
                targetPath = dataLine[0];
                targetPath = resolvePath(targetPath, sdcardpath);
            } else {
                targetPath = dataLine[1];
                targetPath = resolvePath(targetPath, sdcardpath);
            }
            zipConfig.datapathMaps.put(originPath, targetPath);
        }
    }

    /**
     * 解析路径,将准对不同系统目录进行转换.
     */
    private static String resolvePath(String path, String sdcardPath) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        // Matching only the bare name or the name plus "/" leaves a path such as "/sdcardx"
        // unchanged, and replaceFirst swaps only the leading occurrence.
        if(path.startsWith("/sdcard/") || path.equals("/sdcard")){  return path.replaceFirst("/sdcard", sdcardPath);
        }else if(path.startsWith("/data/") || path.equals("/data")){
            return path.replaceFirst("/data", Environment.getDataDirectory().getAbsolutePath());
        }else if(path.startsWith("/system/") || path.equals("/system")){
            return path.replaceFirst("/system", Environment.getRootDirectory().getAbsolutePath());
        }else{
            return path;
        }
    }
}
