/*
 * Manages apps inside the BoxEngine virtual system: loading the app list, scanning installed
 * device packages, installing a package (first copy or an extra clone in another user space) and
 * uninstalling it. installApp runs its engine work on a jdeferred background step, then loads the
 * PackageAppData and hands it to PluginInstaller.prepareAppData, reporting through AppLoadListener
 * first onLoading and then onLoaded. Uninstalling always finishes by asking RefreshObserveManager
 * to update, whether or not the removal threw.
 */
package com.box.assistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.listener.RefreshObserveManager;
import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfo;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppDataStorage;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.os.BoxUserManager;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstalledInfo;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DoneCallback;

/**
 * 安装 卸载 加载 app app管理封装
 */

public class AppManager {

    private static final String TAG = "-->>" + AppManager.class.getSimpleName();


    /**
     * 用来将appData的list 交给外部
     * */

    public interface AppListCallback {

        void onSuccess(List<AppData> dataList);
        void onError(Throwable e);

    }

    /**
     * 加载 app 列表, 结果通过 callback 返回
     * */
    public static void loadAppList(Context context, AppListCallback callback) {
        // AppListAdapter.dataLoad returns a promise; the two wrappers route its resolved list to
        // onSuccess and its failure to onError.
        new AppListAdapter(context)
                .dataLoad()
                .done(AppListDoneCallback.wrap(callback))
                .fail(AppListFailCallback.wrap(callback));
    }


    private static boolean isSystemApp(PackageInfo info) {
        // Tests the FLAG_SYSTEM bit, which marks packages installed in the system image.
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }



    /**
     * 扫描本地安装列表
     * */
    public static List<AppInfo> buildAppInfoList(Context context, List<PackageInfo> list,boolean isFastOpen) {
        // Returns one AppInfo per usable package, skipping the host app itself, system apps and
        // packages with no source path; the list is sized to the input so it never grows.
        PackageManager pm = context.getPackageManager();
        List<AppInfo> installList = new ArrayList<>(list.size());

        // 去除当前包名.
        final String hostPkg = BoxEngine.get().getHostPkg();
        for (PackageInfo info : list) {
            if (hostPkg.equals(info.packageName)) {
                continue;
            }

            if (isSystemApp(info)) {
                continue;
            }

            final ApplicationInfo appInfo = info.applicationInfo;
            final String pkgPath;
            // publicSourceDir is preferred and sourceDir is the fallback; when both are null the
            // package is dropped.
            if (appInfo.publicSourceDir != null) {
                pkgPath = appInfo.publicSourceDir;
            } else {
                pkgPath = appInfo.sourceDir;
            }

            if (pkgPath == null) {
                continue;
            }

            AppInfo item = new AppInfo();
            item.packageName = info.packageName;
            item.fastOpen = isFastOpen;
            item.path = pkgPath;
            item.icon = appInfo.loadIcon(pm);
            item.name = appInfo.loadLabel(pm);

            // cloneCount is the number of virtual users the package is installed for; it stays at
            // AppInfo's default when the engine does not know the package.
            InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(info.packageName, 0);
            if(installedInfo != null) {
                int[] clones = installedInfo.getInstalledUsers();
                item.cloneCount = clones.length;
            }
            installList.add(item);
        }

        return installList;
    }


    public static void installApp(final Context context,final AppInfoLite appInfo,final AppLoadListener listener){
        final AppListAdapter adapter = new AppListAdapter(context);

        // Mutable holder shared by the lambdas below, since they can only capture effectively
        // final locals; each step fills fields the later steps read.
        final class InstallState{
            boolean installed;
            int spaceIndex;
            PackageAppData appData;
            AppData loadingData;
        }

        final InstallState installState = new InstallState();

        DeferredHelper.getDeferredManager().when(()->{
            InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(appInfo.packageName, 0);
            installState.installed = installedInfo != null;
            if(installState.installed){
                int [] clones  = installedInfo.getInstalledUsers();
                // The new space index is the first position where the sorted-looking user ids stop
                // matching their index, or the array length if none do. Example: users {0,1,3}
                // gives 2, users {0,1,2} gives 3.
                int index = clones.length;
                for(int i=0;i<clones.length;i++){
                    if(clones[i]!=i){
                        index = i;
                        break;
                    }
                }
                installState.spaceIndex = index;
                // A missing user for that index is created as "Space n" with n one more than the
                // index; failing to create it or to install into it throws, which rejects the
                // promise so the later steps do not run.
                if(BoxUserManager.get().getUserInfo(index) == null){
                    if(BoxUserManager.get().createUser("Space " + (index + 1), 2) == null){
                        throw new IllegalStateException();
                    }
                }
                if(!BoxEngine.get().installPackageAsUser(index, appInfo.packageName)){
                    throw new IllegalStateException();
                }
            }else{
                // A null status is treated as success; only a non-null status with isSuccess false
                // aborts.
                final InstallStatus status = adapter.addVirtualApp(appInfo);
                if(status != null && !status.isSuccess) {
                    throw new IllegalStateException();
                }
            }

        }).then((DoneCallback<Void>) v -> {
            // This step must finish before the done step, which reads installState.appData.
            installState.appData = PackageAppDataStorage.get().acquire(appInfo.packageName);
        }).done((Void v) -> {
            // useFirst is true only for a package already installed whose new space index is not
            // 0; that case wraps the data in MultiplePackageAppData for the new user and skips
            // package optimization.
            final boolean useFirst = installState.installed && installState.spaceIndex != 0;
            PluginInstaller.InstallCallback<AppData> callback = new PluginInstaller.InstallCallback<AppData>() {
                @Override
                public void onSuccess(AppData appData) {
                    if(appData instanceof MultiplePackageAppData){
                        MultiplePackageAppData multipleAppData = ((MultiplePackageAppData)appData);
                        multipleAppData.isLoading = false;
                        multipleAppData.isFirstOpen = true;
                    } else {
                        PackageAppData packageAppData = ((PackageAppData)appData);
                        packageAppData.isLoading = false;
                        packageAppData.isFirstOpen = true;
                    }
                    listener.onLoaded(appData);
                }

                @Override
                public void onError(String s) {
                    Log.e(TAG, "prepareAppData " + s);
                    // loadingData is set before prepareAppData is called, so on error the same
                    // object shown as loading is cleared and reported as loaded.
                    AppData appData = installState.loadingData;
                    if(appData instanceof MultiplePackageAppData){
                        ((MultiplePackageAppData)appData).isLoading = false;
                    } else {
                        ((PackageAppData)appData).isLoading = false;
                    }
                    listener.onLoaded(appData);
                }

                @Override
                public void onProgress(String name, long total, long current, int progress) {

                }
            };

            // First-time or space-0 installs reuse the shared PackageAppData and pass
            // installingApk true, so prepareAppData optimizes the package before reporting
            // success.
            if(!useFirst){
                PackageAppData data = installState.appData;
                data.isLoading = true;
                installState.loadingData = data;
                listener.onLoading(data);
                PluginInstaller.prepareAppData(data, appInfo.packageName,true,callback);
            }else {
                MultiplePackageAppData data = new MultiplePackageAppData(installState.appData, installState.spaceIndex);
                data.isLoading = true;
                installState.loadingData = data;
                listener.onLoading(data);
                PluginInstaller.prepareAppData(data, appInfo.packageName,false,callback);
            }
        });

    }

    /**
     * A PackageAppData is removed from user 0 and a MultiplePackageAppData from its own userId,
     * and in both cases the matching download record is deleted. Any Throwable is logged and
     * swallowed; an object of another type removes nothing.
     */
    public static void uninstallApp(Context context, AppData appData) {
        AppListAdapter adapter = new AppListAdapter(context);
        try {
            if (appData instanceof PackageAppData) {
                Log.d(TAG, "卸载第一次 安装的app ");
                adapter.uninstallApp(((PackageAppData) appData).packageName ,0);
                AppDownloadHelper.deleteDownload(((PackageAppData) appData).packageName);
            }else if (appData instanceof MultiplePackageAppData) {
                Log.d(TAG, "卸载除第一次外后续安装的 app");
                MultiplePackageAppData multiplePackageAppData = (MultiplePackageAppData)appData;
                adapter.uninstallApp(multiplePackageAppData.appInfo.packageName, multiplePackageAppData.userId);
                AppDownloadHelper.deleteDownload(multiplePackageAppData.appInfo.packageName);
            }
        }catch (Throwable e){
            e.printStackTrace();
            Log.e(TAG,"-->>removeApp "+ e.getMessage());
        }finally {
            // Runs on every path, including failures and unknown types, so observers always
            // refresh after this call.
            RefreshObserveManager.getInstance().update(null);
        }
    }

    public interface AppLoadListener {
        void onLoading(AppData data);
        void onLoaded(AppData data);
    }

}
