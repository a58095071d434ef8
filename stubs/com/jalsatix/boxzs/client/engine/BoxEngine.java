package com.jalsatix.boxzs.client.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.util.Log;

import com.jalsatix.boxzs.client.crash.CrashHandler;
import com.jalsatix.boxzs.client.hook.delegate.ApplicationDelegate;
import com.jalsatix.boxzs.client.hook.delegate.ComponentDelegate;
import com.jalsatix.boxzs.client.hook.delegate.TaskDescriptionDelegate;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstalledInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the virtual-app engine (the engine that runs other apps is not rebuilt). It keeps
 * the packages installed into it and tells its observers of each change. When it starts it checks
 * the engine's licence (LicenseChecker) and checks it again before each install and launch: while
 * the check fails, every install and launch is refused. Only the app's main process exists on this
 * host; the engine's own server side runs in it.
 */
public final class BoxEngine {
    private static final String TAG = "BoxEngine";
    /** The error an install refused by the licence check gives. */
    public static final String LICENSE_REFUSED = "BoxEngine licence invalid";
    private static final BoxEngine INSTANCE = new BoxEngine();

    private final Map<String, InstalledInfo> installed = new LinkedHashMap<>();
    private final List<PackageObserver> observers = new CopyOnWriteArrayList<>();
    private final Set<String> visiblePackages = new HashSet<>();
    private boolean licensed;
    private boolean hooksReady;
    private ApplicationDelegate appDelegate;
    private ComponentDelegate componentDelegate;
    private TaskDescriptionDelegate taskDescriptionDelegate;
    private CrashHandler crashHandler;
    private InstallRequestListener installListener;

    /** Told of packages installed into or removed from the box. */
    public abstract static class PackageObserver {
        public abstract void onPackageInstalled(String packageName) throws RemoteException;

        public void onPackageUninstalled(String packageName) throws RemoteException {
        }

        public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {
        }

        public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {
        }
    }

    /** Called once, with the kind of process the engine starts in. */
    public interface ProcessCallback {
        void onMainProcess();

        void onServerProcess();

        void onAppProcess();
    }

    /** Asked when an app in the box wants a package installed or removed. */
    public interface InstallRequestListener {
        void onRequestInstall(String packageName);

        void onRequestUninstall(String packageName);
    }

    private BoxEngine() {
    }

    public static BoxEngine get() {
        return INSTANCE;
    }

    /** Starts the engine: checks the licence, sets up the hooks and runs the process callbacks. */
    public void initialize(ProcessCallback callback) {
        if (!checkLicense()) {
            Log.w(TAG, LICENSE_REFUSED + ": installs and launches are refused");
        }
        if (!hooksReady) {
            try {
                HookManager.getInstance().initHooks();
                HookManager.getInstance().patchAll();
            } catch (Throwable e) {
                Log.e(TAG, "hooks", e);
            }
            hooksReady = true;
        }
        callback.onMainProcess();
        callback.onServerProcess();
    }

    private synchronized boolean checkLicense() {
        if (!licensed) {
            Context context = getHostContext();
            licensed = context != null && LicenseChecker.checkLicense(context);
        }
        return licensed;
    }

    public Context getHostContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getHostPkg() {
        return getHostContext().getPackageName();
    }

    public boolean isMainProcess() {
        return true;
    }

    public boolean isServerProcess() {
        return false;
    }

    public boolean isVirtualAppProcess() {
        return false;
    }

    /** Installs the package file at apkPath for user 0. */
    public InstallStatus installPackage(String apkPath, int flags) {
        InstallStatus status = new InstallStatus();
        if (!checkLicense()) {
            status.errorMsg = LICENSE_REFUSED;
            return status;
        }
        PackageInfo info = getHostContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            status.errorMsg = "not a package: " + apkPath;
            return status;
        }
        InstalledInfo record = new InstalledInfo(info.packageName, new File(apkPath).getAbsolutePath());
        record.addUser(0);
        synchronized (installed) {
            status.isUpdate = installed.put(info.packageName, record) != null;
        }
        status.isSuccess = true;
        status.packageName = info.packageName;
        for (PackageObserver observer : observers) {
            try {
                observer.onPackageInstalled(info.packageName);
            } catch (RemoteException e) {
                Log.e(TAG, "observer", e);
            }
        }
        return status;
    }

    /** Adds a package that is already in the box to another user space. */
    public boolean installPackageAsUser(int userId, String packageName) {
        InstalledInfo info = getInstalledInfo(packageName, 0);
        if (!checkLicense() || info == null) {
            return false;
        }
        info.addUser(userId);
        for (PackageObserver observer : observers) {
            try {
                observer.onPackageInstalledAsUser(userId, packageName);
            } catch (RemoteException e) {
                Log.e(TAG, "observer", e);
            }
        }
        return true;
    }

    /** Removes a package from one user space, and from the box with its last user. */
    public boolean uninstallPackageAsUser(String packageName, int userId) {
        InstalledInfo info = getInstalledInfo(packageName, 0);
        if (info == null || !info.isInstalled(userId)) {
            return false;
        }
        info.removeUser(userId);
        boolean gone = info.getInstalledUsers().length == 0;
        if (gone) {
            synchronized (installed) {
                installed.remove(packageName);
            }
        }
        for (PackageObserver observer : observers) {
            try {
                observer.onPackageUninstalledAsUser(userId, packageName);
                if (gone) {
                    observer.onPackageUninstalled(packageName);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "observer", e);
            }
        }
        return true;
    }

    public InstalledInfo getInstalledInfo(String packageName, int flags) {
        synchronized (installed) {
            return installed.get(packageName);
        }
    }

    public List<InstalledInfo> getInstalledApps(int flags) {
        synchronized (installed) {
            return new ArrayList<>(installed.values());
        }
    }

    /**
     * The intent that starts the package as the given user, or null while the licence check fails
     * or when the user has no such package.
     */
    public Intent getLaunchIntent(String packageName, int userId) {
        InstalledInfo info = getInstalledInfo(packageName, 0);
        if (!checkLicense() || info == null || !info.isInstalled(userId)) {
            return null;
        }
        return getHostContext().getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** No code runs in the box on this host, so there is nothing to optimise ahead of a start. */
    public void optimizePackage(String packageName) throws IOException {
    }

    /** No code runs in the box on this host, so there is nothing to load ahead of a start. */
    public void preloadPackage(String packageName) throws IOException {
    }

    public void registerObserver(PackageObserver observer) {
        observers.add(observer);
    }

    public void unregisterObserver(PackageObserver observer) {
        observers.remove(observer);
    }

    public void setAppDelegate(int userId, ApplicationDelegate delegate) {
        appDelegate = delegate;
    }

    public void setComponentDelegate(ComponentDelegate delegate) {
        componentDelegate = delegate;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        taskDescriptionDelegate = delegate;
    }

    public void setCrashHandler(CrashHandler handler) {
        crashHandler = handler;
    }

    public void setInstallListener(InstallRequestListener listener) {
        installListener = listener;
    }

    public void addVisiblePackage(String packageName) {
        visiblePackages.add(packageName);
    }
}
