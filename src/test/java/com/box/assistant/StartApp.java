package com.box.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.box.assistant.gdt.GDTLauncherActivity;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.service.InitializeService;
import com.box.assistant.ui.LaunchActivity;
import com.box.assistant.ui.RecommendFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README): starts the stand-in server, launches the app's launcher, grants its
 * permissions as a user would, follows the app's own flow through LaunchActivity into MainActivity
 * and writes a picture of each screen to target/screens/. Also the start path's test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void launcherLeadsThroughLaunchScreenToMainScreenWithHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<GDTLauncherActivity> launcherController =
                Robolectric.buildActivity(GDTLauncherActivity.class).setup();
        GDTLauncherActivity launcher = launcherController.get();
        runStartedServices(app);
        screen(launcher);

        // The system shows the permission request; the user grants all of it.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
        launcherController.pause();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int[] granted = new int[request.requestedPermissions.length];
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        launcherController.resume();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        screen(launch);

        launch.findViewById(R.id.startGameRl).performClick();
        next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(2000);
        screen(main);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frameLayout);
        assertTrue(shown instanceof RecommendFragment);
        assertTrue(shown.isVisible());
        assertEquals(Color.parseColor("#FF53E4DD"),
                ((TextView) main.findViewById(R.id.main_homePage_text)).getCurrentTextColor());
        int[] tabs = {R.id.main_homePage_relativeLayout, R.id.main_networkGame_relativeLayout,
                R.id.main_webGame_relativeLayout, R.id.main_personal_relativeLayout, R.id.rl_game_tab};
        for (int tab : tabs) {
            assertTrue(main.findViewById(tab).isShown());
        }
        // the tracker reported this start, once
        TestServer.waitFor(() -> TestServer.server().statHits() > 0);
        assertEquals(1, TestServer.server().statHits());
    }

    /** Runs the services the app started, as the system would. */
    private static void runStartedServices(Application app) {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (InitializeService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitializeService.class, service).create().startCommand(0, 1);
                TestServer.waitFor(() -> ImageLoader.getInstance().isInited());
            }
        }
    }

    /** Lets replies from the server reach the main thread for a while. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Prints the screen's class name and writes its picture to target/screens/. */
    private static void screen(Activity activity) throws IOException {
        String name = activity.getClass().getName();
        System.out.println(name);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
