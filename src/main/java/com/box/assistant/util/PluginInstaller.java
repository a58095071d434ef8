/*
 * Copies APKs bundled under assets/apk into a cache directory, installs or removes plugins for a
 * host package through PluginHelper, and installs APK files or zip packages into the BoxEngine
 * virtual system. copyBundledApks has to run before the installers that read from getApkDir, since
 * they only find files already copied there. Zip packages are unpacked in steps: the cfg.json
 * config, then the package file, then mapped data files, then the engine install. Background work
 * runs on the RxJava io scheduler and reports through InstallCallback, and a shared set of
 * in-flight paths rejects a second install of the same file.
 */
package com.box.assistant.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.ZipConfig;
import com.game.boxzs.main.dataInfo.AppData;
import com.google.gson.Gson;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.client.plugin.PluginHelper;
import com.jalsatix.boxzs.client.plugin.PluginManifest;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstallStrategy;
import com.jalsatix.boxzs.remote.InstalledInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.lingala.zip4j.exception.ZipException;

import com.box.assistant.util.Logger;

/**
 * 从assets复制文件，安装，卸载插件.
 */
public class PluginInstaller {

    /**
     * Paths of APK or zip installs in progress; the synchronized set lets the caller thread add
     * and the io thread remove safely, and add returning false marks a duplicate.
     */
    private static Collection<String> installingPaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 安装插件中心
     * @param context
     * @param hostPackage
     * @param userId
     * @return
     */
    public static boolean installCenterPlugin(Context context, String hostPackage, int userId) {
        // The raw manifest check is needed because getInstalledPluginPackages filters the center
        // package out, so the later isPluginInstalled check inside ensurePluginInstalled cannot
        // see it.
        if (isCenterPluginInstalled(context, hostPackage, userId)) {
            return true;
        }
        return ensurePluginInstalled(context, getApkDir(context)
                + File.separator + "com.gameassist.plugin.center.apk", userId, hostPackage,
                "com.gameassist.plugin.center", false);
    }

    private static boolean isCenterPluginInstalled(Context context, String hostPackage, int userId) {
        // Scans every installed manifest for the host and user, including built-in ones, and stops
        // at the first center package.
        for (PluginManifest pluginManifest : PluginHelper.getInstalledPlugins(context, hostPackage, userId)) {
            if ("com.gameassist.plugin.center".equals(pluginManifest.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean installPlugin(Context context, String apkName, String pluginName, int userId) {
        // Installs from getApkDir plus apkName without forcing, so an already-installed plugin is
        // left alone.
        return ensurePluginInstalled(context, getApkDir(context)
                + File.separator + apkName, userId, pluginName,
                apkName, false);
    }

    /**
     * 卸载指定插件
     * @param context
     * @param hostPackage
     * @param pluginPackage
     * @param userId
     */
    public static void uninstallPlugin(Context context, String hostPackage, String pluginPackage, int userId) {
        PluginHelper.uninstallPlugin(context, userId, hostPackage, pluginPackage);
    }

    public static String getApkDir(Context context) {
        final String cacheDir;
        // Uses the external cache directory when external storage is mounted and that directory
        // exists; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir().getPath();
        } else if (Environment.isExternalStorageRemovable()) {
            cacheDir = context.getCacheDir().getPath();
        } else {
            cacheDir = context.getCacheDir().getPath();
        }
        return cacheDir;
    }

    public static void installGoogleServices(Context context) {
        // Installs the store APK before the services APK; each is skipped if already present in
        // virtual user 0.
        installVendingApk(context);
        installGmsApk(context);
    }

    public static void installVendingApk(Context context) {
        // Installs only when the copied APK exists in the cache directory, so it does nothing if
        // copyBundledApks has not run.
        if (isPackageInstalled("com.android.vending")) {
            return;
        }
        File apkFile = new File(getApkDir(context) + File.separator + "com.android.vending.apk");
        if (apkFile.exists()) {
            int flags = InstallStrategy.COMPARE_VERSION;
            BoxEngine.get().installPackage(apkFile.getAbsolutePath(), flags);
        }
    }

    public static void installGmsApk(Context context) {
        if (isPackageInstalled("com.google.android.gms")) {
            return;
        }
        File apkFile = new File(getApkDir(context) + File.separator + "com.google.android.gms.apk");
        if (apkFile.exists()) {
            int flags = InstallStrategy.COMPARE_VERSION;
            BoxEngine.get().installPackage(apkFile.getAbsolutePath(), flags);
        }
    }

    /**
     * 获取已安装的插件包名列表
     * @param context
     * @param hostPackage
     * @param userId
     * @return
     */
    public static Set<String> getInstalledPluginPackages(Context context, String hostPackage, int userId) {
        Set<PluginManifest> plugins = PluginHelper.getInstalledPlugins(context, hostPackage, userId);
        Set<String> installedPluginPackages = new HashSet();
        for (PluginManifest pluginManifest : plugins) {
            String packageName = pluginManifest.getPackageName();
            // 过滤内置插件
            if ("com.gameassist.plugin.center".equals(packageName)
                    || "com.gameassist.plugin.common".equals(packageName)
                    || "com.gameassist.plugin.demo".equals(packageName)) {
                continue;
            }
            installedPluginPackages.add(packageName);
        }
        return installedPluginPackages;
    }

    /**
     * 是否已安装指定包名的插件
     * @param context
     * @param hostPackage
     * @param pluginPackage
     * @param userId
     * @return
     */
    public static boolean isPluginInstalled(Context context, String hostPackage, String pluginPackage, int userId) {
        Set<String> installedPluginPackages = getInstalledPluginPackages(context, hostPackage, userId);
        return installedPluginPackages.contains(pluginPackage);
    }

    /**
     * 指定的插件未安装时，安装本地的插件文件
     * @param context
     * @param pluginFileUrl
     * @param userId
     * @param hostPackage
     * @param pluginPackage
     * @return 提供的插件是否安装成功
     */
    public static boolean ensurePluginInstalled(Context context, String pluginFileUrl, int userId, String hostPackage, String pluginPackage, boolean isForce) {
        // With isForce, every non-built-in plugin of the host is removed first and the file is
        // installed with no installed check; without it, an installed plugin returns true at once.
        if (isForce) {
            // 先卸载已安装的插件
            uninstallAllPlugins(context, userId, hostPackage);
        } else if (isPluginInstalled(context, hostPackage, pluginPackage, userId)) {
            return true;
        }
        return installPluginFile(context, pluginFileUrl, hostPackage, userId);
    }

    private static boolean installPluginFile(Context context, String pluginFileUrl, String hostPackage, int userId) {
        PluginManifest manifest = PluginHelper.installPlugin(context, userId, hostPackage, new File(pluginFileUrl));
        // Success means PluginHelper returned a manifest; a null manifest is reported as false.
        return manifest != null;
    }

    public static void uninstallAllPlugins(Context context, int userId, String hostPackage) {
        Set<String> installedPluginPackages = getInstalledPluginPackages(context, hostPackage, userId);
        for (String pluginPackage : installedPluginPackages) {
            PluginHelper.uninstallPlugin(context, userId, hostPackage, pluginPackage);
        }
    }

    public static void copyBundledApks(Context context) {
        try {
            // Each asset is copied under the same name into getApkDir; an IOException stops the
            // loop, so files after the failing one are not copied.
            String[] apkList = context.getAssets().list("apk");
            for (String apk : apkList) {
                final String destApkPath = getApkDir(context) + File.separator + apk;
                InputStream stream = context.getAssets().open("apk/" + apk);
                ZipUtils.copyStream(stream, new File(destApkPath));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static boolean isPackageInstalled(String packageName) {
        // Only apps installed for virtual user 0 are checked.
        for (InstalledInfo info : BoxEngine.get().getInstalledApps(0)) {
            if (TextUtils.equals(info.packageName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public static InstallStatus installApkFile(String apkFileUrl, boolean force) {
        // Updates an existing install after comparing versions; force adds ALLOW_DOWNGRADE so an
        // older APK can replace a newer one.
        int flag = InstallStrategy.COMPARE_VERSION | InstallStrategy.UPDATE_IF_EXIST;
        if (force) {
            flag |= InstallStrategy.ALLOW_DOWNGRADE;
        }
        return BoxEngine.get().installPackage(apkFileUrl, flag);
    }



    /**
     * 准备好数据文件 PackageAppData
     * */
    public static void prepareAppData(final AppData appData,final String packageName, final boolean installingApk, @NonNull final InstallCallback<AppData> callback){
        // Runs once on an io thread: optimizes the package only when installingApk is set, then
        // reports success after at least 1.5 seconds in total.
        Observable.just(Integer.valueOf(1))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        doInstall(integer);
                    }

                    public void doInstall(Integer integer){
                        long time = System.currentTimeMillis();
                        if(installingApk){
                            try {
                                BoxEngine.get().optimizePackage(packageName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        time = System.currentTimeMillis()-time;
                        // Pads the elapsed time up to 1500 ms. Example: optimization taking 400 ms
                        // sleeps 1100 ms, and one taking 2000 ms does not sleep.
                        if(time<1500){
                            try {
                                Thread.sleep(1500-time);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called on the io thread, so callbacks that touch views must switch to
                        // the main thread themselves.
                        callback.onSuccess(appData);
                    }
                });

    }



    public static void installApkAsync(String apkPath, InstallCallback callback) {
        // A path already in the set is rejected with "isInstalling" and no second install starts.
        if (!installingPaths.add(apkPath)) {
            callback.onError("isInstalling");
            return;
        }

        Observable.just(Integer.valueOf(1))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        doInstall(integer);
                    }

                    public void doInstall(Integer integer){
                        InstallStatus status = null;
                        if (new File(apkPath).exists()) {
                            // 如果是压缩包，另做处理.
                            if (apkPath.endsWith(".gazip")
                                    || apkPath.endsWith(".zip")) {
                                status = installZipPackage(apkPath, callback);
                            } else {
                                status = installApkFile(apkPath, false);
                            }
                        } else {
                            // The path is released before reporting a missing file, so a later
                            // retry is not blocked.
                            installingPaths.remove(apkPath);
                            callback.onError("Wrong apkPath!");
                            return;
                        }

                        // Removed before any callback on every completed path. A null status means
                        // the zip path already reported its error, so nothing more is sent; a
                        // failed status sends its errorMsg.
                        installingPaths.remove(apkPath);

                        if(status != null && status.isSuccess){
                            callback.onSuccess(new Object());
                        }else if(status != null){
                            callback.onError(status.errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns the engine's install status, or null after reporting an error through the callback;
     * every exception in the steps is caught and reported as its toString.
     */
    private static InstallStatus installZipPackage(final String zipPath, final InstallCallback callback) {
        try {
            // 1、解压cfg.json文件.
            String cfgFilePath = extractZipEntry(zipPath, "cfg.json");
            ZipConfig zipConfig = parseZipConfig(cfgFilePath);
            // 2、解压安装包文件到cache目录.
            String pkgFilePath = ZipUtils.extractToCache(zipPath, zipConfig.getPkgfile());
            zipConfig.setUnzipPkg(pkgFilePath);
            DataPathUtils.mapDataPaths(zipConfig);
            // 3、按映射解压数据文件.
            final boolean[] unzipFailed = {false};
            if (zipConfig.datapathMaps.size() > 0) {
                ZipUtils.unzipWithMapping(zipPath, zipConfig.datapathMaps, new ZipUtils.UnzipListener() {
                    @Override
                    public void onProgress(String name, long total, long current, int progress) {
                        callback.onProgress(name, total, current, progress);
                    }

                    @Override
                    public void onError(String info) {
                        unzipFailed[0] = true;
                        callback.onError(info);
                    }
                });
            }
            // Aborts before installing when any mapped data file failed, since the error has
            // already been sent.
            if (unzipFailed[0]) {
                return null;
            }
            // 4、安装文件到虚拟系统中.
            return BoxEngine.get().installPackage(zipConfig.getUnzipPkg(), InstallStrategy.COMPARE_VERSION | InstallStrategy.UPDATE_IF_EXIST);
        } catch (Exception e) {
            callback.onError(e.toString());
            Logger.error(e);
        }
        return null;
    }

    private static String extractZipEntry(final String gazip, final String fileEntryName) throws ZipException {
        net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(gazip);
        // Extracts into the external cache directory, falling back to the internal one when it is
        // null, and returns the entry's path there.
        File cacheDir = MyApplication.getInstance().getExternalCacheDir();
        if(cacheDir == null) {
            cacheDir = MyApplication.getInstance().getCacheDir();
        }
        zipFile.extractFile(fileEntryName, cacheDir.getAbsolutePath());
        return new File(cacheDir, fileEntryName).getAbsolutePath();
    }

    private static ZipConfig parseZipConfig(final String cfgFilePath) throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(new File(cfgFilePath));
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            return new Gson().fromJson(inputStreamReader, ZipConfig.class);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static boolean ensureDirectory(String filePath) {
        // Returns true when the path already exists or mkdirs created it, and false when creation
        // failed.
        File file = new File(filePath);
        boolean ret = file.exists();
        if (!ret) {
            ret = file.mkdirs();
        } else {
            return true;
        }
        return ret;
    }




    /**
     * onProgress is fed only by the zip install path; other paths report just success or error.
     */
    public interface InstallCallback<T> {
        void onSuccess(T result);

        void onError(String info);

        void onProgress(String name, long total, long current, int progress);
    }

}
