package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.WebActivity;
import com.box.assistant.ui.MessageCenterActivity;
import com.box.assistant.ui.MessageDetailsActivity;
import com.box.assistant.entity.UMentity;
import com.box.assistant.network.TestServer;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.PreferenceStore;
import com.umeng.message.PushAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages, the message centre and a pushed link. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Application app;
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountTestSupport.reset();
        AppCache.setMessageList(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AccountTestSupport.reset();
    }

    @Subscribe
    public void onMessage(Message message) {
        posted.add(message.what);
    }

    static UMessage push(String id, String title, String text, String afterOpen, String url) throws JSONException {
        JSONObject body = new JSONObject().put("title", title).put("text", text)
                .put("after_open", afterOpen).put("url", url);
        return new UMessage(new JSONObject().put("msg_id", id).put("display_type", "notification").put("body", body));
    }

    /** The push service hands a message to the handler the app registered at start. */
    static void deliver(Application app, UMessage message) {
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessageIsStoredFlaggedAndAnnounced() throws Exception {
        PreferenceStore.create(app).putBoolean("push_new_msg", false);
        idle();
        assertNotNull(MyApplication.pushDeviceToken); // the push service registered the device at start

        deliver(app, push("m1", "活动", "今日红包翻倍", "go_app", ""));

        List<UMentity> stored = AppCache.getMessageList();
        assertEquals(1, stored.size());
        assertEquals("活动", stored.get(0).title);
        assertEquals("今日红包翻倍", stored.get(0).text);
        assertNotNull(stored.get(0).timestamp);
        assertTrue(PreferenceStore.create(app).getBoolean("push_new_msg", false));
        assertTrue(posted.contains(757));
    }

    private MessageCenterActivity openCenter() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup().get();
        return center;
    }

    private static RecyclerView.ViewHolder row(MessageCenterActivity center, int position) {
        RecyclerView list = center.findViewById(R.id.rv_message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The row's own view, inside the swipe layout that holds its menus. */
    private static View content(RecyclerView.ViewHolder holder) {
        return ((ViewGroup) holder.itemView.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0);
    }

    /** Stored messages are listed newest first; a tap opens the message. */
    @Test
    public void messageCentreListsNewestFirstAndOpensAMessage() throws Exception {
        deliver(app, push("m1", "活动", "今日红包翻倍", "go_app", ""));
        deliver(app, push("m2", "更新", "新版本已发布", "go_app", ""));

        MessageCenterActivity center = openCenter();
        RecyclerView list = center.findViewById(R.id.rv_message_list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, center.findViewById(R.id.ll_no_msg).getVisibility());
        View first = content(row(center, 0));
        assertEquals("更新", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("活动", ((TextView) content(row(center, 1)).findViewById(R.id.tv_title)).getText().toString());

        first.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), started.getComponent().getClassName());
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, started).setup().get();
        RecyclerView one = details.findViewById(R.id.rv_message_list);
        one.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        one.layout(0, 0, 1080, 1920);
        View body = one.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新版本已发布", ((TextView) body.findViewById(R.id.tv_message_content)).getText().toString());
    }

    /** The swipe menu's delete asks first, then removes the message from the list and the store. */
    @Test
    public void swipeDeleteAsksThenRemovesTheMessage() throws Exception {
        deliver(app, push("m3", "公告", "维护通知", "go_app", ""));
        MessageCenterActivity center = openCenter();
        RecyclerView list = center.findViewById(R.id.rv_message_list);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);

        ViewGroup rightMenu = row(center, 0).itemView.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        row(center, 0).itemView.computeScroll(); // a drawn frame would apply the swipe
        rightMenu.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(1, AppCache.getMessageList().size());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, AppCache.getMessageList().size());
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_no_msg).getVisibility());
    }

    @Test
    public void emptyStoreShowsTheEmptyView() {
        MessageCenterActivity center = openCenter();
        TestServer.waitFor(() -> center.findViewById(R.id.ll_no_msg).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) center.findViewById(R.id.rv_message_list)).getAdapter().getItemCount());
    }

    @Test
    public void pushedLinkOpensWebPageWhoseBackControlClosesIt() throws Exception {
        String url = TestServer.start() + "help.html";
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push("m2", "公告", "点击查看", "go_url", url));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("description"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }
}
