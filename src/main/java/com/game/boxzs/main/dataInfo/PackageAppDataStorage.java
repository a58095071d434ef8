package com.game.boxzs.main.dataInfo;

import com.box.assistant.MyApplication;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one PackageAppData per box app, made from the box's record of it.
 */
public class PackageAppDataStorage {
    private static final PackageAppDataStorage STORAGE = new PackageAppDataStorage();
    private final Map<String, PackageAppData> packageDataMap = new HashMap<>();

    public static PackageAppDataStorage get() {
        return STORAGE;
    }

    /** The app's data, or null when the box has no such app. */
    public PackageAppData acquire(String packageName) {
        synchronized (packageDataMap) {
            PackageAppData data = packageDataMap.get(packageName);
            if (data == null) {
                InstalledInfo info = BoxEngine.get().getInstalledInfo(packageName, 0);
                if (info != null) {
                    data = new PackageAppData(MyApplication.getInstance(), info);
                    packageDataMap.put(packageName, data);
                }
            }
            return data;
        }
    }
}
