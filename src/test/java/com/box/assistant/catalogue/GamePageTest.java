package com.box.assistant.catalogue;

import static com.box.assistant.catalogue.CatalogueTest.adapter;
import static com.box.assistant.catalogue.CatalogueTest.click;
import static com.box.assistant.catalogue.CatalogueTest.finishAll;
import static com.box.assistant.catalogue.CatalogueTest.fragment;
import static com.box.assistant.catalogue.CatalogueTest.launch;
import static com.box.assistant.catalogue.CatalogueTest.idle;
import static com.box.assistant.catalogue.CatalogueTest.layout;
import static com.box.assistant.catalogue.CatalogueTest.login;
import static com.box.assistant.catalogue.CatalogueTest.startMain;
import static com.box.assistant.catalogue.CatalogueTest.waitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.download.DownloadTestSupport;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.service.InitializeService;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.MyFavoriteActivity;
import com.box.assistant.ui.PersonalProfileFragment;
import com.box.assistant.ui.RecommendFragment;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.activities.GameDetailActivity;
import com.box.assistant.view.activities.ShakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The game pages, the favourites and the shake red packet.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

    private static final String MORI = "06df7e48"; // 世界末日求生, 2 plugins, category 2

    @After
    public void tearDown() {
        finishAll();
    }

    @Before
    public void setUp() {
        TestServer.start();
        DownloadTestSupport.reset();
    }

    private static GameIntroActivity openIntro(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameIntroActivity.class).putExtra("game_id", gameId);
        return launch(GameIntroActivity.class, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of the home tab opens the game page with its info, three rewards and comments, and related games. */
    @Test
    public void gamePageShowsTheGameRewardsCommentsAndRelatedGames() {
        MainActivity main = startMain(0);
        RecommendFragment home = fragment(main, RecommendFragment.class);
        final RecyclerView sections = home.getView().findViewById(R.id.rv_category_list);
        TestServer.waitFor(() -> sections.getAdapter().getItemCount() > 6);
        layout(sections);
        click(sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_detiles));
        Intent intent = shadowOf(main).getNextStartedActivity();
        GameEntity row = (GameEntity) intent.getSerializableExtra("game_entity");
        final GameIntroActivity page = launch(GameIntroActivity.class, intent);
        // the row's own data shows at once, on screen, above the bottom bar, with the comment box hidden and shown
        final View root = page.getWindow().getDecorView();
        assertEquals(row.getGame_title(), text(root, R.id.tv_game_name));
        assertOnScreenAboveTheBar(root);
        click(root.findViewById(R.id.ll_remark));
        idle();
        assertOnScreenAboveTheBar(root);
        assertEquals(root.findViewById(R.id.rl_remark_region).getTop(), root.findViewById(R.id.game_intro_bottom_bar).getBottom());
        click(root.findViewById(R.id.ll_remark));

        final RecyclerView rewards = root.findViewById(R.id.rv_reward_list);
        final RecyclerView comments = root.findViewById(R.id.rv_comment_list);
        final RecyclerView related = root.findViewById(R.id.rv_related_recommendation);
        TestServer.waitFor(() -> !text(root, R.id.tv_installs).isEmpty() && related.getAdapter().getItemCount() > 0
                && comments.getAdapter().getItemCount() > 0 && rewards.getAdapter().getItemCount() > 0);
        assertEquals(3, rewards.getAdapter().getItemCount());
        assertEquals(3, comments.getAdapter().getItemCount());
        click(root.findViewById(R.id.tv_comment_see_more));
        assertEquals(5, comments.getAdapter().getItemCount());
        click(root.findViewById(R.id.rl_reward_see_more));
        assertEquals(4, rewards.getAdapter().getItemCount());

        layout(related);
        click(related.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GameIntroActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(row.getGame_id().equals(next.getStringExtra("game_id")));
    }

    private static void assertOnScreenAboveTheBar(View root) {
        View name = root.findViewById(R.id.tv_game_name);
        Rect shown = new Rect();
        assertTrue(name.isShown() && name.getGlobalVisibleRect(shown));
        Rect bar = new Rect();
        root.findViewById(R.id.game_intro_bottom_bar).getGlobalVisibleRect(bar);
        assertTrue(bar.top >= shown.bottom && bar.bottom > root.getHeight() * 3 / 4);
    }

    /** The game page's checks: a logged-out user gets the code's messages; an unknown game shows the server's. */
    @Test
    public void gamePageChecksLoginAndUnknownGames() {
        GameIntroActivity page = openIntro(MORI);
        View root = page.getWindow().getDecorView();
        click(root.findViewById(R.id.tv_send));
        assertEquals(page.getString(R.string.comment_noy_login_hint), ShadowToast.getTextOfLatestToast());
        click(root.findViewById(R.id.iv_favorite_game));
        assertEquals(page.getString(R.string.catalogue_login_first), ShadowToast.getTextOfLatestToast());
        click(root.findViewById(R.id.ll_reward));
        assertEquals(page.getString(R.string.reward_not_login_hint), ShadowToast.getTextOfLatestToast());

        openIntro("00000000");
        TestServer.waitFor(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A logged-in user stars the game, finds it in My favourites, and comments once. */
    @Test
    public void starredGameShowsInFavouritesAndACommentIsSentOnce() {
        login("catalogue-fav");
        final GameIntroActivity page = openIntro(MORI);
        final View root = page.getWindow().getDecorView();
        final ImageView star = root.findViewById(R.id.iv_favorite_game);
        final RecyclerView comments = root.findViewById(R.id.rv_comment_list);
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() > 0);

        click(star);
        TestServer.waitFor(() -> page.getString(R.string.catalogue_favorite_added).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_favorite_on, shadowOf(star.getDrawable()).getCreatedFromResId());

        MyFavoriteActivity favourites = openFavourites();
        final RecyclerView list = favourites.findViewById(R.id.rv_game_list);
        TestServer.waitFor(() -> adapter(list).getData().size() == 1);
        assertEquals(MORI, ((GameEntity) adapter(list).getData().get(0)).getGame_id());
        click(root.findViewById(R.id.ll_remark));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_remark_region).getVisibility());
        click(root.findViewById(R.id.tv_send));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.et_commment)).setText("好玩");
        click(root.findViewById(R.id.tv_send));
        CommentBean first = (CommentBean) adapter(comments).getData().get(0);
        assertEquals("好玩", first.remark_content);
        assertEquals(UserSession.getUserInfo().nickname, first.nickname);
        ((EditText) root.findViewById(R.id.et_commment)).setText("再来一条");
        click(root.findViewById(R.id.tv_send));
        assertEquals("您已经评论过了", ShadowToast.getTextOfLatestToast());
    }

    /** My favourites, as the Mine tab opens it (its fifth menu entry). */
    private static MyFavoriteActivity openFavourites() {
        MainActivity main = startMain(3);
        RecyclerView menu = fragment(main, PersonalProfileFragment.class).getView().findViewById(R.id.rv_function_list);
        layout(menu);
        click(menu.findViewHolderForAdapterPosition(4).itemView);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFavoriteActivity.class.getName(), intent.getComponent().getClassName());
        return launch(MyFavoriteActivity.class, intent);
    }

    /** The reward dialog's amount becomes a pre-order; nothing is paid, the account stays as it was. */
    @Test
    public void rewardGoesToAPreOrderAndLeavesTheAccountUnpaid() {
        login("catalogue-reward");
        String before = TestServer.server().balance("catalogue-reward");
        GameIntroActivity page = openIntro(MORI);
        click(page.getWindow().getDecorView().findViewById(R.id.ll_reward));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_reward_1));
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestServer.waitFor(() -> !progress.isShowing());
        assertEquals(before, TestServer.server().balance("catalogue-reward"));
        assertFalse(UserSession.isVip());
    }

    /** The play button starts the game's download. */
    @Test
    public void playButtonStartsTheDownload() {
        final GameIntroActivity page = openIntro(MORI);
        final View root = page.getWindow().getDecorView();
        TestServer.waitFor(() -> !text(root, R.id.tv_installs).isEmpty());
        click(root.findViewById(R.id.pb_play_game));
        GameFile file = GameFileManager.getInstance().findByPkgName("com.standin.game.mori");
        assertNotNull(file);
        assertEquals(MORI, file.getGameID());
    }

    /** The old game page: its three tabs load comments, rewards and related games. */
    @Test
    public void oldGamePageTabsLoadCommentsRewardsAndRelatedGames() {
        runInitializeService();
        GameInfoEntity info = new GameInfoEntity();
        info.game_id = MORI;
        info.game_title = "世界末日求生";
        info.gamePkgname = "com.standin.game.mori";
        info.description = "末日里活下去";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("InfoBean", info);
        GameDetailActivity page = launch(GameDetailActivity.class, intent);
        assertEquals("世界末日求生", ((TextView) page.findViewById(R.id.tv_game_title)).getText().toString());

        final RecyclerView comments = page.findViewById(R.id.frameLayout).findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 5);
        click(page.findViewById(R.id.ll_related));
        idle();
        final RecyclerView related = page.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> related.getAdapter().getItemCount() > 0);
        layout(related);
        click(related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("InfoBean"));
    }

    /** A shake asks for a share first; after one, the next shake opens the red packet. */
    @Test
    public void shakeAsksForAShareFirstThenOpensTheRedPacket() {
        login("catalogue-shake");
        final ShakeActivity shake = launch(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        shake(shake);
        waitClock(() -> shake.getSupportFragmentManager().findFragmentByTag(ShareRedPacketDialog.TAG) != null);
        assertEquals("分享或邀请好友后才能摇红包", ShadowToast.getTextOfLatestToast());

        ApiClient.getInstance().reportShareForPacket("catalogue-shake", "" + System.currentTimeMillis()).blockingFirst();
        shake(shake);
        waitClock(() -> shake.getSupportFragmentManager().findFragmentByTag("redpacket_open") != null);
    }

    /** The shake's check: without an account the shake only shows the code's message. */
    @Test
    public void shakeWithoutAccountAsksToLogIn() {
        final ShakeActivity shake = launch(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class));
        shake(shake);
        waitClock(() -> "请先登录账户".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shake.getSupportFragmentManager().findFragmentByTag(ShareRedPacketDialog.TAG));
    }

    /** Runs the start-up service the application started (it sets up the image loader this page uses). */
    private static void runInitializeService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (InitializeService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(InitializeService.class, started).create().handleIntent();
                return;
            }
        }
        throw new AssertionError("InitializeService was not started");
    }

    private static void shake(ShakeActivity activity) {
        Sensor sensor = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0f, 20f, 0f}).build();
        activity.onSensorChanged(event);
    }
}
