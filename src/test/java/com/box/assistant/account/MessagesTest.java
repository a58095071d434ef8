package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.box.assistant.R;
import com.box.assistant.WebActivity;
import com.box.assistant.entity.UMentity;
import com.box.assistant.network.TestServer;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.PreferenceStore;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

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

/** Push messages, the message centre and a pushed link (issue 9 jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Application app;
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppCache.setMessageList(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessageIsStoredFlaggedAndAnnounced() throws Exception {
        PreferenceStore.create(app).putBoolean("push_new_msg", false);

        deliver(app, push("m1", "活动", "今日红包翻倍", "go_app", ""));

        List<UMentity> stored = AppCache.getMessageList();
        assertEquals(1, stored.size());
        assertEquals("活动", stored.get(0).title);
        assertEquals("今日红包翻倍", stored.get(0).text);
        assertNotNull(stored.get(0).timestamp);
        assertTrue(PreferenceStore.create(app).getBoolean("push_new_msg", false));
        assertTrue(posted.contains(757));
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
