package com.jalsatix.boxzs.client.plugin;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Decides whether the host dex must be re-extracted by comparing saved checksums with the current
 * host and plugin APKs.
 */
public final class DexOptimizer {
    private ApplicationInfo appInfo;
    private File optDir;

    private File optimizedApk;
    private boolean hasGameAssistDexFlag = false;
    private File optimizedOdex;
    private File optimizedDex;
    private String[] dexPaths;
    private boolean replaced = false;
    private boolean loaded = false;

    private PluginState state;

    public DexOptimizer(ApplicationInfo appInfo, Map<String, PluginEntry> localproxys) {
        this.appInfo = appInfo;
        // The leading slash is harmless here: File joins it under dataDir.
        optDir = new File(appInfo.dataDir, "/app_gameassist");
        optDir.mkdirs();

        optimizedApk = new File(optDir, "ga_optimized.apk");
        optimizedDex = new File(optDir, "ga_optimized.dex");
        optimizedOdex = new File(optDir, "ga_optimized.odex");
        // A missing or unreadable state file gives a disabled state with no counts.
        PluginState localPluginState = readTimestamp();

        Map<String,Integer> nameOfCounts = new HashMap<String,Integer>();
        boolean hasGameAssistDex = recordDexChecksum(nameOfCounts);
        dexPaths = collectDexPaths(localproxys, nameOfCounts);

        // Extraction is allowed when the saved state is disabled and the host has no
        // "ga_classes.dex", or when the optimized APK already exists.
        boolean shouldExtractDexes = (!localPluginState.isEnabled() && !hasGameAssistDex) || optimizedApk.exists();

        // Requires at least one plugin, a checksum change and permission from the rule above.
        if (localproxys.size() > 0 && localPluginState.hasChanged(nameOfCounts) && shouldExtractDexes) {
            replaced = true;
            extractDex(appInfo.sourceDir, hasGameAssistDex, optimizedDex);
        } else {
            replaced = false;
        }

        state = localPluginState;

        try {
            // Loads the optimized APK to produce its odex. Any failure, including a missing file,
            // is ignored.
            DexFile dex = DexFile.loadDex(optimizedApk.getAbsolutePath(), optimizedOdex.getAbsolutePath(), 0);
            dex.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the first 12 header bytes and returns the int at offset 8, after the 8-byte dex magic.
     * A stream shorter than 12 bytes yields 0.
     */
    private static int readDexChecksum(InputStream in) throws IOException {
        byte[] headBuffer = new byte[0x0C];
        int offset = 0;
        int remains = 0x0C;
        while (remains > 0) {
            int count = in.read(headBuffer, offset, remains);
            if (count < 0) {
                return 0;
            }
            offset += count;
            remains -= count;
        }
        ByteBuffer buffer = ByteBuffer.wrap(headBuffer);
        buffer.order(ByteOrder.nativeOrder());
        buffer.getInt();
        buffer.getInt();

        return buffer.getInt();
    }

    /**
     * The target is deleted first, so a failed copy leaves no stale output. Returns false on any
     * error.
     */
    private static boolean extractDex(String apk, boolean hasValidDex, File targetFile) {
        targetFile.delete();
        try {
            ZipFile zipFile = new ZipFile(apk);
            // Prefers "ga_classes.dex" when the caller found one, otherwise "classes.dex".
            String zipEntry = hasValidDex ? "ga_classes.dex" : "classes.dex";
            InputStream input = zipFile.getInputStream(zipFile.getEntry(zipEntry));
            FileOutputStream output = new FileOutputStream(targetFile);
            byte[] buffer = new byte[0x1000];
            int length = 0;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
            zipFile.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the host checksum under its package name, or 0 on any read error.
     */
    private boolean recordDexChecksum(Map<String, Integer> classesDexCountMap) {
        try {
            ZipFile file  = new ZipFile(appInfo.sourceDir);
            ZipEntry gaClassEntry = file.getEntry("ga_classes.dex");
            ZipEntry classEntry = null;
            if (gaClassEntry != null) {
                classEntry = gaClassEntry;
                hasGameAssistDexFlag = true;
            } else {
                classEntry = file.getEntry("classes.dex");
                hasGameAssistDexFlag = false;
            }
            InputStream in = file.getInputStream(classEntry);
            int count = readDexChecksum(in);
            in.close();

            file.close();
            classesDexCountMap.put(appInfo.packageName, count);

        } catch (Exception e) {
            e.printStackTrace();
            classesDexCountMap.put(appInfo.packageName, 0);
        }

        return hasGameAssistDexFlag;
    }

    /**
     * Returns plugin APK paths that exist on disk and records a checksum for each one read.
     */
    private static String[] collectDexPaths(Map<String, PluginEntry> localProxyPlugins, Map<String, Integer> checksums) {
        ArrayList<String> dexFiles = new ArrayList<String>();

        for (Map.Entry<String, PluginEntry> entry : localProxyPlugins.entrySet()) {
            if (entry.getKey().equals("com.gameassist.dataminer")) {
                // the dataminer plugin is skipped
                continue;
            }

            PluginEntry lproxy = entry.getValue();
            String filePath = lproxy.getApkPath();
            File packageFile = new File(filePath);
            if (packageFile.exists()) {
                dexFiles.add(lproxy.getApkPath());
                try {
                    InputStream in = new FileInputStream(packageFile);
                    int count = readDexChecksum(in);
                    in.close();

                    // If reading fails the path is still returned but no checksum is recorded.
                    // hasChanged() then sees the key as missing.
                    checksums.put(entry.getKey(), count);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dexFiles.toArray(new String[0]);
    }

    /**
     * read the saved plugin state from the ga_timestamp file
     */
    private PluginState readTimestamp() {
        // Only format version 3 is accepted. Any other version gives a disabled, empty state.
        PluginState timestamp = new PluginState();
        Parcel parcel = Parcel.obtain();
        try {
            File timestampFile = new File(optDir, "ga_timestamp");
            if (!timestampFile.exists()) {
                return new PluginState();
            }

            // The whole file is read with one read() call into a buffer sized from its length.
            byte[] buffer = new byte[(int) timestampFile.length()];
            FileInputStream fin = new FileInputStream(timestampFile);
            fin.read(buffer);
            fin.close();
            parcel.unmarshall(buffer, 0, buffer.length);
            parcel.setDataPosition(0);
            int version = parcel.readInt();
            if (version != 0x00000003) {
                return timestamp;
            }
            timestamp = PluginState.fromParcel(parcel);
            return timestamp;
        } catch (Throwable e) {
            e.printStackTrace();
            return timestamp;
        } finally {
            parcel.recycle();
        }
    }

    public final boolean hasGameAssistDex() {
        return hasGameAssistDexFlag;
    }

    public final File getOptimizedApk() {
        return optimizedApk;
    }

    public final boolean isUpToDate() {
        return state.isEnabled();
    }

    public final boolean hasDexLoaded() {
        return loaded;
    }
}
