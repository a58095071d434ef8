/*
 * Drives the app list screen for the view it is built with. Loading passes the adapter's deferred
 * result to the list callbacks. Installing runs engine and user-space work through the shared
 * deferred manager, then marks the item as loading until PluginInstaller reports success.
 * Launching and uninstalling act directly on the chosen item. The constructor registers the
 * presenter with the view, so the view has no presenter until one is created. Install errors reach
 * view.showError, while launch and uninstall failures are only printed.
 */
package com.game.boxzs.main;

import android.app.Activity;

import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.util.PluginInstaller;
import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppDataStorage;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.os.BoxUserManager;
import com.jalsatix.boxzs.remote.InstalledInfo;

import org.jdeferred.DoneCallback;

public class AppListPresenter implements AppListContract.Presenter {
    private AppListContract.View2 view;
    private Activity         activity;
    /**
     * Serves as this presenter's data source: it loads the list, adds new virtual apps and
     * uninstalls them.
     */
    private AppListAdapter   installer;

    /**
     * view.getActivity2() must return a usable activity at construction, because the adapter is
     * built from it before the presenter registers with the view.
     */
    public AppListPresenter(AppListContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.installer = new AppListAdapter(activity);
        view.setPresenter(this);
    }

    /**
     * Reloads the whole list, exactly as loadApps does.
     */
    public void refresh() {
        loadApps();
    }

    @Override
    public void launchApp(AppData data) {
        try {
            if (data instanceof PackageAppData) {
                ((PackageAppData) data).isFirstOpen = false;
                GameLaunchDetailActivity.launchGame(activity, data, 0);
            } else if(data instanceof MultiplePackageAppData) {
                MultiplePackageAppData appData = (MultiplePackageAppData) data;
                appData.isFirstOpen = false;
                GameLaunchDetailActivity.launchGame(activity, appData, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadApps() {
        // The adapter's load result goes to the view through ListDoneCallback or ListFailCallback,
        // so the view receives either showApps or showError.
        installer.dataLoad()
                .done(ListDoneCallback.create(this.view))
                .fail(ListFailCallback.create(this.view));
    }

    @Override
    public void installApp(AppInfoLite lite) {
        // Carries results from the background block to the later callbacks, because the lambdas
        // can capture only effectively final locals. It is written in when, gets its package data
        // in then, and is read in done.
        class LaunchState {
            private PackageAppData packageData;
            private int               space;
            private boolean           installed;
        }
        LaunchState launchState = new LaunchState();

        org.jdeferred.android.AndroidDeferredManager deferredManager = DeferredHelper.getDeferredManager();
        deferredManager
                .when(() -> {
                    InstalledInfo packageInfo = BoxEngine.get()
                            .getInstalledInfo(lite.packageName, 0);
                    // A non-null record means the package is already present, so the app is added
                    // to another user space instead of being installed from scratch.
                    launchState.installed = packageInfo != null;
                    if (launchState.installed) {
                        int[] userIds = packageInfo.getInstalledUsers();
                        // first user id not yet taken, or the next one after all taken ids
                        launchState.space = userIds.length;
                        // For example, ids [0, 1, 3] give space 2, ids [0, 1] also give space 2,
                        // and ids [1] give space 0.
                        for (int i = 0; i < userIds.length; ++i) {
                            if (userIds[i] != i) {
                                launchState.space = i;
                                break;
                            }
                        }
                        // Creates the space's user when none exists yet, named one higher than its
                        // index, so space 2 becomes "Space 3". A null result aborts the install.
                        if (BoxUserManager.get().getUserInfo(launchState.space) == null) {
                            String name = "Space " + (launchState.space + 1);
                            if (BoxUserManager.get().createUser(name, 2) == null) {
                                throw new IllegalStateException();
                            }
                        }

                        // Installs the existing package into the chosen space; a false result
                        // aborts the chain.
                        if (!BoxEngine.get().installPackageAsUser(launchState.space, lite.packageName)) {
                            throw new IllegalStateException();
                        }
                    } else {
                        // A first install goes through the adapter. An unsuccessful result aborts
                        // the chain, so done never shows the item.
                        if (!installer.addVirtualApp(lite).isSuccess) {
                            throw new IllegalStateException();
                        }
                    }
                })
                .then((DoneCallback<Void>) input -> launchState.packageData = PackageAppDataStorage.get().acquire(lite.packageName))
                .done(res -> {
                    // Only a package that was already installed and placed in a nonzero space
                    // becomes a separate multi-user entry. A first install, or a repeat install
                    // that lands in space 0, uses the plain package data.
                    boolean launchMultipleApp = launchState.installed && launchState.space != 0;
                    PluginInstaller.InstallCallback<AppData> callback = new PluginInstaller.InstallCallback<AppData>() {
                        @Override
                        public void onProgress(String name, long total, long current, int progress) {

                        }

                        // Runs when preparation finishes: the item leaves the loading state and is
                        // flagged as first open before the view is told it is ready. Anything that
                        // is not MultiplePackageAppData is treated as PackageAppData.
                        @Override
                        public void onSuccess(AppData appData) {
                            if (appData instanceof MultiplePackageAppData) {
                                ((MultiplePackageAppData) appData).isLoading = false;
                                ((MultiplePackageAppData) appData).isFirstOpen = true;
                            } else {
                                ((PackageAppData) appData).isLoading = false;
                                ((PackageAppData) appData).isFirstOpen = true;
                            }
                            view.showAppReady(appData);
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    };

                    // The item is marked as loading and shown before preparation starts, so the
                    // view can show it as busy until onSuccess reports it ready.
                    if (!launchMultipleApp) {
                        PackageAppData data = launchState.packageData;
                        data.isLoading = true;
                        view.showAppLoading(data);
                        PluginInstaller.prepareAppData(data, lite.packageName, true, callback);
                    } else {
                        // Wraps the acquired package data with the space as its user id. The two
                        // paths pass different values as the third argument to prepareAppData.
                        MultiplePackageAppData data = new MultiplePackageAppData(launchState.packageData,
                                launchState.space);
                        data.isLoading = true;
                        view.showAppLoading(data);
                        PluginInstaller.prepareAppData(data, lite.packageName, false, callback);
                    }
                })
                .fail(e -> view.showError(e));
    }

    @Override
    public void uninstallApp(AppData data) {
        try {
            // The view drops the item before the uninstall runs, so it disappears even if
            // uninstalling throws, and that exception is only printed.
            view.showAppRemoved(data);
            // Plain package data is removed from user 0; anything else is treated as
            // MultiplePackageAppData and removed from its own userId. Both paths then delete the
            // package's download by package name.
            if (data instanceof PackageAppData) {
                installer.uninstallApp(((PackageAppData) data).packageName, 0);
                AppDownloadHelper.deleteDownload(((PackageAppData) data).packageName);
            } else {
                MultiplePackageAppData appData = (MultiplePackageAppData) data;
                installer.uninstallApp(appData.appInfo.packageName, appData.userId);
                AppDownloadHelper.deleteDownload(((MultiplePackageAppData) data).appInfo.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
