/*
 * Runs app start-up work off the main thread. launch sends an intent with ACTION_INIT to this
 * IntentService, whose worker thread initialises GreenDaoManager and the image loader. It also
 * copies bundled plugin APKs when the center plugin is missing. setupBoxEngine is separate and
 * static: it registers per-process callbacks with BoxEngine, so each kind of process gets its own
 * delegates, crash handler or install listener.
 */
package com.box.assistant.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.box.assistant.util.PluginCenterUtil;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.GreenDaoManager;
import com.game.boxzs.delegate.BoxInstallListener;
import com.game.boxzs.delegate.NoopComponentDelegate;
import com.game.boxzs.delegate.PluginInstallDelegate;
import com.game.boxzs.delegate.TaskDescriptionPrefixDelegate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalsatix.boxzs.client.crash.CrashHandler;
import com.jalsatix.boxzs.client.engine.BoxEngine;

public class InitializeService extends IntentService {

    /**
     * onHandleIntent ignores any intent without this exact action.
     */
    private static final String ACTION_INIT = "com.box.assistant.service.action.init";
    private static final String TAG = "-->>" + InitializeService.class.getSimpleName();


    public InitializeService() {
        super("InitializeService");
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, one intent at a time, and the
        // service stops itself once its queue is empty.
        if (null != intent){
            final String action = intent.getAction();
            if (ACTION_INIT.equals(action)){
                initialize();
            }
        }
    }

    private void initialize(){
        // Order: database, image loader, then the plugin check.
        GreenDaoManager.getInstance().init(getApplicationContext());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        if (!PluginCenterUtil.isCenterPluginInstalled()){
            // Copying happens only on the missing branch; both branches otherwise just log the
            // result.
            PluginInstaller.copyBundledApks(this);
            Log.d(TAG, "center不存在");
        }else {
            Log.d(TAG, "center已存在");
        }
    }
    /**
     * Called from MyApplication.onCreate, which runs in every process of the app.
     */
    public static void setupBoxEngine(final Context context){
        final BoxEngine boxEngine = BoxEngine.get();
        // Each of the three callbacks configures one kind of process; onMainProcess configures
        // nothing.
        boxEngine.initialize(new BoxEngine.ProcessCallback() {
            @Override
            public void onAppProcess() {
                boxEngine.setAppDelegate(0, new PluginInstallDelegate());

                boxEngine.setComponentDelegate(new NoopComponentDelegate());

                boxEngine.setTaskDescriptionDelegate(new TaskDescriptionPrefixDelegate());

                // A crash in an app process prints the stack trace and then ends the process with
                // exit status 0.
                boxEngine.setCrashHandler(new CrashHandler() {
                    @Override
                    public void handleUncaughtException(Thread thread, Throwable e) {
                        e.printStackTrace();
                        System.exit(0);
                    }
                });

            }

            @Override
            public void onMainProcess() {

            }

            @Override
            public void onServerProcess() {
                // The server process gets the install listener built from the passed context and
                // makes eight fixed package names visible.
                boxEngine.setInstallListener(new BoxInstallListener(context));
                boxEngine.addVisiblePackage("com.tencent.mobileqq");
                boxEngine.addVisiblePackage("com.tencent.mobileqqi");
                boxEngine.addVisiblePackage("com.tencent.minihd.qq");
                boxEngine.addVisiblePackage("com.tencent.qqlite");
                boxEngine.addVisiblePackage("com.facebook.katana");
                boxEngine.addVisiblePackage("com.whatsapp");
                boxEngine.addVisiblePackage("com.tencent.mm");
                boxEngine.addVisiblePackage("com.immomo.momo");
            }
        });
    }
}
