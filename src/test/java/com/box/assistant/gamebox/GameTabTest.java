package com.box.assistant.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;

import com.box.assistant.R;
import com.box.assistant.dialog.AppListDialog;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.StartGameFragment;
import com.box.assistant.util.AppCache;
import com.box.assistant.widgets.layoutmanager.PagingSnapHelper;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game tab: the box's apps (none, as the engine installs nothing without its
 * licence), the server's suggestions, adding a phone app (refused by the box) and removing a cell.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    @Before
    public void setUp() {
        TestServer.start();
        AppCache.setPushGameList(new ArrayList<GameEntity>());
    }

    static StartGameFragment openGameTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_game_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StartGameFragment) {
                return (StartGameFragment) fragment;
            }
        }
        throw new AssertionError("no game tab");
    }

    static RecyclerView grid(StartGameFragment tab) {
        return tab.getView().findViewById(R.id.rv_added_game_list);
    }

    @Test
    public void gameTabShowsSuggestionsAndAddingAPhoneAppIsRefusedByTheBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a real package file, as the phone keeps it
        File apk = new File(app.getFilesDir(), "phone-game.apk");
        try (InputStream in = new URL(TestServer.start() + "files/game/com.standin.game.mori-1.3.0.apk").openStream();
             FileOutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        PackageInfo phoneGame = new PackageInfo();
        phoneGame.packageName = "com.standin.game.mori";
        phoneGame.applicationInfo = new ApplicationInfo();
        phoneGame.applicationInfo.packageName = phoneGame.packageName;
        phoneGame.applicationInfo.sourceDir = apk.getPath();
        phoneGame.applicationInfo.nonLocalizedLabel = "Phone Game";
        shadowOf(app.getPackageManager()).installPackage(phoneGame);

        StartGameFragment tab = openGameTab();
        RecyclerView suggestions = tab.getView().findViewById(R.id.rv_related_recommendation);
        TestServer.waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(0, grid(tab).getAdapter().getItemCount());

        tab.getView().findViewById(R.id.rl_add_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppListDialog dialog = (AppListDialog) tab.getChildFragmentManager().findFragmentByTag(AppListDialog.TAG);
        ListView apps = dialog.getView().findViewById(R.id.listview);
        TestServer.waitFor(() -> apps.getAdapter().getCount() == 1);
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.button).performClick();

        // the box's install runs off the main thread and is refused: no cell appears
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
        assertEquals(0, grid(tab).getAdapter().getItemCount());
        assertTrue(BoxEngine.get().getInstalledApps(0).isEmpty());

        // a suggestion opens its game page
        RecyclerView.ViewHolder first = suggestions.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(GameIntroActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra("game_id"));
    }

    @Test
    public void pushedGameIsRemovedFromTheTabByLongPress() {
        GameEntity pushed = new GameEntity();
        pushed.setGame_pkgname("com.standin.game.mori");
        pushed.setGame_title("pushed");
        pushed.setGame_icon("");
        List<GameEntity> list = new ArrayList<>();
        list.add(pushed);
        AppCache.setPushGameList(list);

        StartGameFragment tab = openGameTab();
        TestServer.waitFor(() -> grid(tab).getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder cell = grid(tab).findViewHolderForAdapterPosition(0);
        cell.itemView.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, grid(tab).getAdapter().getItemCount());
        assertTrue(AppCache.getPushGameList().isEmpty());
    }

    @Test
    public void oneFlingOnTheGridSelectsOnePage() throws Exception {
        List<GameEntity> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            GameEntity pushed = new GameEntity();
            pushed.setGame_pkgname("com.standin.game.g" + i);
            pushed.setGame_title("pushed " + i);
            pushed.setGame_icon("");
            list.add(pushed);
        }
        AppCache.setPushGameList(list);
        StartGameFragment tab = openGameTab();
        RecyclerView grid = grid(tab);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 25);

        // the screen sets no page listener; the test listens on its helper
        List<Integer> selected = new ArrayList<>();
        Field helper = StartGameFragment.class.getDeclaredField("snapHelper");
        helper.setAccessible(true);
        Field listener = PagingSnapHelper.class.getDeclaredField("pageListener");
        listener.setAccessible(true);
        listener.set(helper.get(tab), (PagingSnapHelper.PageSelectedListener) selected::add);

        // a quick swipe to the left, released while moving
        int x = grid.getWidth() - 20;
        int y = grid.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 120, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Collections.singletonList(1), selected);
    }
}
