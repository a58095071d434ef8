package com.box.assistant.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.bean.CategorySection;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.download.DownloadTestSupport;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.listener.RedDotObserveManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.RankFragment;
import com.box.assistant.ui.RecommendFragment;
import com.box.assistant.ui.SingleCategoryActivity;
import com.box.assistant.ui.fragment.SingleRankFragment;
import com.box.assistant.util.UserSession;
import com.box.assistant.util.ZipUtils;
import com.box.assistant.view.activities.SearchGameActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home, rank, category and search screens, reached the way the app reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    static final String HISTORY = "Android/obb/com.box.assistant/search";

    @After
    public void tearDown() {
        finishAll();
    }

    @Before
    public void setUp() {
        TestServer.start();
        DownloadTestSupport.reset();
        // the search history lives on the (emulated) SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The home tab fills banner, daily row and six sections; its rows and buttons open their screens. */
    @Test
    public void homeTabShowsRecommendationsAndOpensTheirScreens() {
        MainActivity main = startMain(0);
        RecommendFragment home = fragment(main, RecommendFragment.class);
        final RecyclerView sections = home.getView().findViewById(R.id.rv_category_list);
        final RecyclerView daily = home.getView().findViewById(R.id.rv_today_recommend);
        TestServer.waitFor(() -> sections.getAdapter().getItemCount() > 6 && daily.getAdapter().getItemCount() > 0);

        List<CategorySection> data = adapter(sections).getData();
        int headers = 0;
        for (CategorySection section : data) {
            if (section.isHeader) {
                headers++;
            }
        }
        assertEquals(6, headers);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.banner)).getChildCount() > 0);

        layout(sections);
        click(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_detiles));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(GameIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(data.get(1).t.getGame_id(), intro.getStringExtra("game_id"));

        click(sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_more));
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(data.get(0).getSectionHeader().getCatagory(), category.getIntExtra("GAME_CATEGORY", -1));

        click(home.getView().findViewById(R.id.ll_search));
        assertEquals(SearchGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(home.getView().findViewById(R.id.ll_download));
        assertEquals("com.box.assistant.DownloadMangerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home tab's update check: the dot lights only when a local game's version differs from the server's. */
    @Test
    public void updateDotLightsOnlyWhenALocalVersionDiffers() {
        // 消除乐园 is 1.2.0 on the server
        GameFile local = new GameFile(null, 1L, "com.standin.game.xiaochu", 100f, 9, "100%", "", "3a9c1f20",
                "", "", "消除乐园", "", "", "", "1.2.0", 16);
        GameFileManager.getInstance().saveGameFile(local);
        assertFalse(publishedDot());

        local = GameFileManager.getInstance().findByPkgName("com.standin.game.xiaochu");
        local.setVersion("1.1.0");
        GameFileManager.getInstance().updateGameFile(local);
        assertTrue(publishedDot());
    }

    private boolean publishedDot() {
        final List<Object> published = new ArrayList<>();
        Observer observer = (o, arg) -> published.add(arg);
        RedDotObserveManager.getInstance().addObserver(observer);
        try {
            MainActivity main = startMain(0);
            TestServer.waitFor(() -> !published.isEmpty());
            View dot = fragment(main, RecommendFragment.class).getView().findViewById(R.id.title_badge_dot);
            boolean shown = (Boolean) published.get(0);
            assertEquals(shown ? View.VISIBLE : View.GONE, dot.getVisibility());
            return shown;
        } finally {
            RedDotObserveManager.getInstance().deleteObserver(observer);
            finishAll();
        }
    }

    /** Four rank pages; a page holds its top three apart and loads the next page at the end. */
    @Test
    public void rankPagesShowTopThreeAndLoadMore() {
        MainActivity main = startMain(1);
        RankFragment rank = fragment(main, RankFragment.class);
        ViewPager pager = rank.getView().findViewById(R.id.vp_content);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("BT榜", pager.getAdapter().getPageTitle(1));

        SingleRankFragment hot = (SingleRankFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final RecyclerView hotList = hot.getView().findViewById(R.id.rv_hot_play);
        TestServer.waitFor(() -> adapter(hotList).getData().size() == 7);
        View top = adapter(hotList).getHeaderLayoutCount() == 1 ? hotList.getLayoutManager().findViewByPosition(0) : null;
        layout(hotList);
        top = hotList.findViewHolderForAdapterPosition(0).itemView;
        // the three most played games (the server orders "hot" by downloads)
        assertEquals("世界末日求生", ((TextView) top.findViewById(R.id.item_name_textView_1)).getText().toString());
        assertEquals("王国保卫战", ((TextView) top.findViewById(R.id.item_name_textView_2)).getText().toString());
        assertEquals("消除乐园", ((TextView) top.findViewById(R.id.item_name_textView_3)).getText().toString());
        scrollToEnd(hotList);
        TestServer.waitFor(() -> adapter(hotList).getData().size() == 17);

        click(top.findViewById(R.id.rl_top_1));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals("06df7e48", intro.getStringExtra("game_id"));

        pager.setCurrentItem(1);
        SingleRankFragment bt = (SingleRankFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        final RecyclerView btList = bt.getView().findViewById(R.id.rv_hot_play);
        TestServer.waitFor(() -> adapter(btList).getData().size() == 7);
        scrollToEnd(btList);
        // 12 BT games: 3 on top, 7 on page one, the last 2 on page two
        TestServer.waitFor(() -> adapter(btList).getData().size() == 9);
        for (Object game : adapter(btList).getData()) {
            assertEquals("8", ((GameEntity) game).getGame_catagory_int());
        }
    }

    /** The category page lists that category's games page by page (10 a page). */
    @Test
    public void categoryPageListsTheGamesOfOneCategoryPageByPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCategoryActivity.class)
                .putExtra("GAME_CATEGORY", 1).putExtra("CATEGORY_NAME", "休闲益智");
        SingleCategoryActivity activity = launch(SingleCategoryActivity.class, intent);
        assertEquals("休闲益智", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView list = activity.findViewById(R.id.rv_game_list);
        TestServer.waitFor(() -> adapter(list).getData().size() == 10);
        scrollToEnd(list);
        TestServer.waitFor(() -> adapter(list).getData().size() == 11);
        for (Object game : adapter(list).getData()) {
            assertEquals("1", ((GameEntity) game).getGame_catagory_int());
        }
    }

    /** A keyword lists its games page by page and goes into the history, which "clear" empties. */
    @Test
    public void searchListsResultsPageByPageAndKeepsHistory() {
        SearchGameActivity search = openSearch();
        TagFlowLayout tags = search.findViewById(R.id.tfl_tags);
        assertTrue(tags.getChildCount() > 0);

        search(search, "BT");
        final RecyclerView results = search.findViewById(R.id.searchgame_recycler_view);
        TestServer.waitFor(() -> adapter(results).getData().size() == 10);
        scrollToEnd(results);
        TestServer.waitFor(() -> adapter(results).getData().size() == 12);
        assertTrue(ZipUtils.loadListFromSdcard(HISTORY).contains("BT"));
        click(search.findViewById(R.id.tv_btn_clean));
        assertNull(ZipUtils.loadListFromSdcard(HISTORY));
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        idle();
        search(search, "仙");
        TestServer.waitFor(() -> adapter(results).getData().size() == 2);
        // the cleared words do not come back with the next one
        assertEquals(1, ZipUtils.loadListFromSdcard(HISTORY).size());
    }

    /** The search screen's checks: an empty box searches the placeholder's word; no result shows the BT list under a header. */
    @Test
    public void emptyKeywordUsesThePlaceholderWordAndNoResultFallsBackToRanks() {
        SearchGameActivity search = openSearch();
        final RecyclerView results = search.findViewById(R.id.searchgame_recycler_view);
        EditText box = search.findViewById(R.id.actv_editor_search);

        search(search, "");
        assertEquals("世界末日", box.getText().toString());
        TestServer.waitFor(() -> adapter(results).getData().size() == 1);
        assertEquals("世界末日求生", ((GameEntity) adapter(results).getData().get(0)).getGame_title());

        idle();
        search(search, "没有这个游戏");
        TestServer.waitFor(() -> adapter(results).getHeaderLayoutCount() == 1 && adapter(results).getData().size() == 10);
        assertEquals("8", ((GameEntity) adapter(results).getData().get(0)).getGame_catagory_int());
    }

    private static SearchGameActivity openSearch() {
        MainActivity main = startMain(0);
        RecommendFragment home = fragment(main, RecommendFragment.class);
        TestServer.waitFor(() -> com.box.assistant.util.AppCache.getUpdateInfo() != null);
        click(home.getView().findViewById(R.id.ll_search));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return launch(SearchGameActivity.class, intent);
    }

    private static void search(SearchGameActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.actv_editor_search)).setText(keyword);
        click(search.findViewById(R.id.tv_btn_search));
    }

    // ---- helpers shared with GamePageTest ----

    static MainActivity startMain(int tab) {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        if (tab == 1) {
            click(main.findViewById(R.id.main_networkGame_relativeLayout));
            idle();
        } else if (tab == 3) {
            click(main.findViewById(R.id.main_personal_relativeLayout));
            idle();
        }
        return main;
    }

    /** A click as a user makes it: ButterKnife drops a click until the main looper has run after the last one. */
    static void click(View view) {
        idle();
        view.performClick();
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity as the system would and remembers it, so that finishAll() can end it. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Ends the test's screens, as leaving them would: their EventBus and observer registrations
     * go, so that later tests do not get a past test's screens answering their events. Also lets
     * ButterKnife take clicks again (its switch is static and is turned back on from the looper).
     */
    static void finishAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseQuickAdapter adapter(RecyclerView list) {
        return (BaseQuickAdapter) list.getAdapter();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Binds the last row, which asks the adapter's load-more listener for the next page. */
    static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void login(String openid) {
        RetrofitClient.getService().loginByQq(openid, "", "", "test").blockingFirst().close();
        UserInfo info = new UserInfo();
        info.openid = openid;
        info.nickname = "tester-" + openid;
        info.valid_period = "0";
        UserSession.saveUserInfo(info);
    }

    static void waitClock(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 30 s");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
