/*
 * Drives the game list screen: it fetches paged game data from the server, and it loads, launches
 * and uninstalls sandboxed apps through AppListAdapter. It also installs local apps into the
 * BoxEngine sandbox. Results go back only through the GameListView callbacks. installApp chains
 * three jdeferred stages that share one mutable state object: a background install or extra-user
 * setup, a lookup of the stored app data, and a preparation step that reports loading and then
 * success to the view.
 */
package com.box.assistant.main.presenter;

import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.main.view.GameListView;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.PreferenceHelper;
import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.GameLaunchDetailActivity;
import com.game.boxzs.main.apps.AppListAdapter;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppDataStorage;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.os.BoxUserManager;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.box.assistant.network.observer.BaseSubscriber;

import org.jdeferred.DoneCallback;

/**
 * 游戏列表presenter
 */

public class GameListPresenter extends BasePresenter<GameListView> {
    private static final String LOG_TAG = "-->>" + GameListPresenter.class.getName();
    private String deviceId;
    long lastRequestTime = 0;

    public GameListPresenter(GameListView v) {
        super(v);
        // The device id is read once here and reused for every page request.
        deviceId = new PreferenceHelper(MyApplication.getInstance()).getDeviceId();
    }

    /**
     * 获取游戏列表，从服务端请求
     */
    public void loadGameList(BasicActivity activity, BasicActivity.LifeCycleEvent event, int currentPage) {
        // On success the view gets true plus response.data. On any error it gets false and null,
        // so it must accept a null list. The base subscriber's onNext or onError runs first in
        // both paths.
        ApiRepository.getGameList(activity, event, currentPage, deviceId, new
                BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((GameListResponse) o);
                    }

                    public void handleResponse(GameListResponse response) {
                        super.onNext(response);
                        Log.i("-->>", response.toString());
                        view.onGameListLoaded(true, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        com.box.assistant.util.Logger.d("onError,访问错误-->>" + e.getMessage());
                        com.box.assistant.util.Logger.e(e);
                        view.onGameListLoaded(false, null);
                    }
                });
    }

    /**
     * 启动app
     *
     * @param appData
     */
    public void launchApp(BasicActivity activity, AppData appData) {
        try {
            // Both subtypes clear isFirstOpen before launching with index 0. Any other AppData
            // type does nothing, and a Throwable from the launch is only printed.
            if (appData instanceof PackageAppData) {
                ((PackageAppData) appData).isFirstOpen = false;
                GameLaunchDetailActivity.launchGame(activity, appData, 0);
            } else if (appData instanceof MultiplePackageAppData) {
                MultiplePackageAppData multipleData = (MultiplePackageAppData) appData;
                multipleData.isFirstOpen = false;
                GameLaunchDetailActivity.launchGame(activity, multipleData, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除虚拟应用
     *
     * @param appData
     */
    public void uninstallApp(BasicActivity activity, AppData appData) {
        AppListAdapter adapter = new AppListAdapter(activity);
        try {
            // The view drops the item before the uninstall, so the list changes even if the
            // uninstall throws. The finally block notifies refresh observers in every case.
            view.onAppRemoved(appData);
            // A single-package app is removed from user 0, while a multi-copy app uses its own
            // userId. In both cases the stored download record for the package is deleted.
            if (appData instanceof PackageAppData) {
                adapter.uninstall(((PackageAppData) appData).packageName, 0);
                AppDownloadHelper.deleteDownload(((PackageAppData) appData).packageName);//删除对应的下载信息
            } else {
                MultiplePackageAppData data = (MultiplePackageAppData) appData;
                adapter.uninstall(data.appInfo.packageName, data.userId);
                AppDownloadHelper.deleteDownload(data.appInfo.packageName);//删除对应的下载信息
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            RefreshObserveManager.getInstance().update(null);
        }
    }

    public void loadInstalledApps(BasicActivity activity) {
        AppListAdapter adapter = new AppListAdapter(activity);
        // Loading is asynchronous: the promise's result goes to onAppsLoaded and a failure goes to
        // onLoadError.
        adapter.loadApps().done(GameListDoneCallback.create(view)).fail(GameListFailCallback.create(view));
    }

    /**
     * 安装本地应用应用
     *
     * @param appInfo
     */
    public void installApp(BasicActivity activity, AppInfoLite appInfo) {
        AppListAdapter adapter = new AppListAdapter(activity);
        // Holds the values that the later stages need. The lambdas can capture only effectively
        // final locals, so they share this one object.
        class InstallState {
            private boolean installed;
            private int spaceIndex;
            private PackageAppData appData;
        }

        InstallState state = new InstallState();

        DeferredHelper.getDeferredManager().when(() -> {
            // Check if already installed
            InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(appInfo.packageName, 0);
            state.installed = installedInfo != null;
            if (state.installed) {
                // Picks the lowest user id missing from the installed-users array, read in order.
                // For [0, 1, 3] the loop stops at i = 2 and picks 2. For [0, 1, 2] nothing
                // mismatches, so the result is the length, 3.
                int[] userIds = installedInfo.getInstalledUsers();
                // first user id that is not yet taken
                int nextUserId = userIds.length;
                for (int i = 0; i < userIds.length; i++) {
                    if (userIds[i] != i) {
                        nextUserId = i;
                        break;
                    }
                }
                state.spaceIndex = nextUserId;
                // If that user does not exist yet, it is created with a name one above its id, so
                // id 2 gives "Space 3". A null result aborts the chain.
                if (BoxUserManager.get().getUserInfo(nextUserId) == null) {
                    String spaceName = "Space " + (nextUserId + 1);
                    if (BoxUserManager.get().createUser(spaceName, 2) == null) {
                        throw new IllegalStateException();
                    }
                }
            } else {
                // Install into the sandbox
                InstallStatus status = adapter.install(appInfo);
                if (status == null || status.isSuccess) {
                    return;
                }
                throw new IllegalStateException();
            }
            if (!BoxEngine.get().installPackageAsUser(state.spaceIndex, appInfo.packageName)) {
                throw new IllegalStateException();
            }
        }).then((DoneCallback<Void>) v -> {
            state.appData = PackageAppDataStorage.get().acquire(appInfo.packageName);
        }).done(v -> {
            boolean FirstOpen;
            // True only for an extra copy in a non-zero user. A first install, or an installed
            // package whose free id comes out as 0, takes the single-package path.
            FirstOpen = state.installed && state.spaceIndex != 0;
            PluginInstaller.InstallCallback<AppData> callback = new PluginInstaller.InstallCallback<AppData>() {
                @Override
                public void onProgress(String appPkg, long apkSize, long installedSize, int progress) {
                }

                @Override
                public void onSuccess(AppData data) {
                    // The item stops showing as loading and is marked for its first open before
                    // the view hears it is installed.
                    if (data instanceof MultiplePackageAppData) {
                        MultiplePackageAppData multipleData = (MultiplePackageAppData) data;
                        multipleData.isLoading = false;
                        multipleData.isFirstOpen = true;
                    } else {
                        PackageAppData packData = (PackageAppData) data;
                        packData.isLoading = false;
                        packData.isFirstOpen = true;
                    }
                    view.onAppInstalled(data);
                }

                @Override
                public void onError(String message) {

                }
            };
            // The view receives the item in its loading state before preparation starts. The flag
            // passed is true for the single-package path and false for the extra copy, which wraps
            // the stored data with its user id.
            if (!FirstOpen) {
                PackageAppData data = state.appData;
                data.isLoading = true;
                view.onAppLoading(data);
                PluginInstaller.prepareAppData(data, appInfo.packageName, true, callback);
            } else {
                //第二开
                MultiplePackageAppData data = new MultiplePackageAppData(state.appData, state.spaceIndex);
                data.isLoading = true;
                view.onAppLoading(data);
                PluginInstaller.prepareAppData(data, appInfo.packageName, false, callback);
            }
        }).fail(e -> Log.e(LOG_TAG, "installApp failed: " + appInfo.packageName, e));
    }

}
