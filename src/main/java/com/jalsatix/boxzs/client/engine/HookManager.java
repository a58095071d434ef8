/*
 * Keeps one process-wide registry of Patchable hooks, keyed by each hook's concrete class, and
 * drives their installation. initHooks fills the registry once, choosing the set by process role
 * and API level. patchAll patches only what is registered at the time, so it must follow
 * initHooks; afterwards it adds the instrumentation hook. Callers later use patchIfFailed to retry
 * a single hook by class and getHookHandle to reach the handle of hooks that expose one. The
 * registry lives on the eagerly built singleton, while the initialized flag is static.
 */
package com.jalsatix.boxzs.client.engine;

import Reflection.com.android.internal.app.ISmtOpsService;
import Reflection.com.android.internal.telephony.IHwTelephony;
import Reflection.other.IFlymePermissionService;

import android.os.Build;

import com.jalsatix.boxzs.client.hook.base.HandleHook;
import com.jalsatix.boxzs.client.hook.base.HookHandle;
import com.jalsatix.boxzs.client.hook.proxies.activity.ActivityTaskManagerHook;
import com.jalsatix.boxzs.client.hook.proxies.clipboard.ClipboardManagerHook;
import com.jalsatix.boxzs.client.hook.proxies.core.NotificationManagerHook;
import com.jalsatix.boxzs.client.hook.proxies.device.PersistentDataBlockHook;
import com.jalsatix.boxzs.client.hook.proxies.display.DisplayManagerHook;
import com.jalsatix.boxzs.client.hook.proxies.job.JobSchedulerHook;
import com.jalsatix.boxzs.client.hook.proxies.libcore.LibcoreHook;
import com.jalsatix.boxzs.client.hook.delegate.AppInstrumentation;
import com.jalsatix.boxzs.client.patch.Patchable;

import java.util.HashMap;
import java.util.Map;

public final class HookManager {

    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static HookManager instance = new HookManager();
    /**
     * Keyed by each hook's runtime class, so there is one entry per class; 13 is only the starting
     * capacity and the map grows past it.
     */
    private Map<Class<?>, Patchable> hooks = new HashMap<>(13);
    /**
     * Set only after initHooks finishes registering; if a hook constructor throws first, this
     * stays false and initHooks may be called again.
     */
    private static boolean initialized = false;

    private HookManager() {
        /* do nothing */
    }

    public static HookManager getInstance() {
        return instance;
    }

    /**
     * A second hook of the same class replaces the first, and later lookups see only the newest
     * one.
     */
    private void register(Patchable hook) {
        hooks.put(hook.getClass(), hook);
    }

    /**
     * Unchecked cast. Lookup is by exact class, so asking for a superclass or interface of a
     * registered hook returns null, not that hook.
     */
    private <T extends Patchable> T getHook(Class<T> clazz) {
        return (T) hooks.get(clazz);
    }

    /**
     * Does nothing when the class was never registered or its last patch succeeded. A failed retry
     * is printed and swallowed, so the hook stays retryable.
     */
    public final <T extends Patchable> void patchIfFailed(Class<T> clazz) {
        Patchable hook = getHook(clazz);
        if (hook != null && hook.isPatchFailed()) {
            try {
                hook.patch();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Returns null for unregistered classes and for hooks that are not HandleHook. The handle type
     * H is chosen by the caller and cast unchecked, so a wrong H fails only where the result is
     * used.
     */
    public final <T extends Patchable, H extends HookHandle> H getHookHandle(Class<T> clazz) {
        Patchable hook = getHook(clazz);
        if (hook != null && hook instanceof HandleHook) {
            return (H) ((HandleHook) hook).getHandle();
        }
        return null;
    }

    /**
     * Patches in HashMap iteration order, which is unspecified. The first hook that throws stops
     * the loop and the exception reaches the caller, leaving the remaining hooks unpatched.
     */
    final void patchAll() throws Throwable {
        for (Patchable hook : hooks.values()) {
            // Adding to the map inside this loop would throw ConcurrentModificationException. The
            // instrumentation hook registered after the loop is therefore not patched by this
            // call.
            hook.patch();
        }
        // The instrumentation hook is only registered after all others are patched
        register(AppInstrumentation.getDefault());
    }

    /**
     * Registers hooks only; nothing is patched here. The main process gets none, the server
     * process two, a virtual app process the long list below, and any other process none.
     */
    public final void initHooks() throws Throwable {
        // A second call after a successful one fails instead of registering everything again.
        if (initialized) {
            throw new IllegalStateException("HookManager has been initialized.");
        }
        if (!BoxEngine.get().isMainProcess()) {
            if (BoxEngine.get().isServerProcess()) {
                // These instances are separate from the ones an app process creates, since each
                // process runs only its own branch.
                register(new NotificationManagerHook());
                register(new PersistentDataBlockHook());
            } else if (BoxEngine.get().isVirtualAppProcess()) {
                register(new LibcoreHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.binder.AppBinderHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.app.AppManagerHook());
                register(new NotificationManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.pm.PackageManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.telephony.TelephonyManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.window.WindowManagerHook());
                register(new ActivityTaskManagerHook());
                register(new ClipboardManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.mount.MountServiceHook());
                // Uses the shared singleton rather than a new instance, so the registry holds the
                // same object that other code gets from getInstance.
                register(com.jalsatix.boxzs.client.hook.proxies.core.SettingsHook.getInstance());
                register(new com.jalsatix.boxzs.client.hook.proxies.fingerprint.FingerprintManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.user.UserManagerHook());
                register(new JobSchedulerHook());
                register(new DisplayManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.subscription.SubscriptionManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.bluetooth.BluetoothManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.drm.DrmManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.wallpaper.WallpaperManagerHook());
                register(new PersistentDataBlockHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.camera.CameraHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.services.AccountManagerHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.services.MediaRouterHook());
                register(new com.jalsatix.boxzs.client.hook.proxies.resolver.ResolverCacheHook());
                // Each API-level block registers only at or above its level. For example, on API
                // 21 the JELLY_BEAN_MR2, JELLY_BEAN_MR1, LOLLIPOP and KITKAT blocks run, but not
                // LOLLIPOP_MR1, M or N.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.wifi.WifiManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.ethernet.EthernetManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.appwidget.AppWidgetManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.devicepolicy.DevicePolicyManagerHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.search.SearchHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.startup.DisplayStartHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.searchservice.SearchServiceHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.textservice.TextServiceManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.telecom.TelecomHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.apps.jobservice.JobServiceHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.content.ContentServiceHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.usage.UsageStatsManagerHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.appops.AppOpsManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.extra.PrintManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.apps.launcher.LauncherAppsHook());
                    // only where the vendor service exists
                    if (ISmtOpsService.TYPE != null) {
                        register(new com.jalsatix.boxzs.client.hook.proxies.extra.SmtOpsHook());
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.mediasession.MediaSessionHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.gallery.GalleryHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.device.RestrictionsManagerHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.deviceidle.DeviceIdleControllerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.alarm.AlarmManagerHook());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.vpn.VpnManagerHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.battery.BatteryStatsHook());
                    register(new com.jalsatix.boxzs.client.hook.proxies.shortcut.ShortcutServiceHook());
                }

                // vendor-specific services, registered only where they are present
                if (com.jalsatix.boxzs.utils.os.RomUtils.isEmui() && IHwTelephony.TYPE != null) {
                    // Needs both the isEmui check and the reflected class; TeeHook below needs
                    // only the isEmui check.
                    register(new com.jalsatix.boxzs.client.hook.proxies.services.HwTelephonyHook());
                }
                if (IFlymePermissionService.TYPE != null) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.extra.FlymePermissionHook());
                }
                if (com.jalsatix.boxzs.utils.os.RomUtils.isEmui()) {
                    register(new com.jalsatix.boxzs.client.hook.proxies.tee.TeeHook());
                }
            }
        }
        // Reached for every process role, including the main process, where nothing was
        // registered.
        initialized = true;
    }
}
