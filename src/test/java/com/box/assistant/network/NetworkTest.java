package com.box.assistant.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.PluginInfoBeanV1;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.callback.PluginView;
import com.box.assistant.declare.DeclareActivity;
import com.box.assistant.presenter.PluginPresenter;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.util.UserSession;
import com.qq.e.ads.banner.BannerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The network layer: app code → HTTP → stand-in server → decrypt → bean, a refused reply, request lifetime. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserSession.saveUserInfo(null);
    }

    @After
    public void tearDown() {
        UserSession.saveUserInfo(null);
        System.clearProperty("qq.openid");
    }

    /** Signs in on the login screen with the QQ account the QQ stand-in is told to be. */
    private static void signInWithQq(String openid) {
        System.setProperty("qq.openid", openid);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.ll_qq_login).performClick();
    }

    @Test
    public void signingInAgainFindsTheAccountTheServerKept() {
        signInWithQq("NETWORKTEST_QQ_AGAIN");
        TestServer.waitFor(() -> UserSession.getUserInfo().invite_code != null);
        UserInfo first = UserSession.getUserInfo();
        assertEquals(0f, first.money, 0f);
        assertEquals("0", first.valid_period);

        UserSession.saveUserInfo(null);
        TestServer.server().addBalance("NETWORKTEST_QQ_AGAIN", "2.50");
        signInWithQq("NETWORKTEST_QQ_AGAIN");
        TestServer.waitFor(() -> UserSession.getUserInfo().invite_code != null);

        UserInfo again = UserSession.getUserInfo();
        assertEquals(first.nickname, again.nickname);
        assertEquals(first.invite_code, again.invite_code);
        assertEquals(2.5f, again.money, 0f);
    }

    /** Records what the plugin list screen is shown. */
    private static class PluginScreen implements PluginView {
        Boolean loaded;
        List<PluginInfoBeanV1> plugins;

        @Override
        public void showPlugins(Boolean success, List<PluginInfoBeanV1> plugins) {
            loaded = success;
            this.plugins = plugins;
        }

        @Override
        public void showAd(BannerView bannerView) {
        }
    }

    @Test
    public void aReplyForADestroyedScreenIsDropped() {
        PluginScreen goneView = new PluginScreen(), liveView = new PluginScreen();
        ActivityController<DeclareActivity> gone = Robolectric.buildActivity(DeclareActivity.class).setup();
        DeclareActivity live = Robolectric.buildActivity(DeclareActivity.class).setup().get();

        new PluginPresenter(goneView, "com.standin.game.mori", "1.3.0").loadPlugins(gone.get(), BasicActivity.LifeCycleEvent.ON_DESTROY);
        gone.pause().stop().destroy();
        new PluginPresenter(liveView, "com.standin.game.mori", "1.3.0").loadPlugins(live, BasicActivity.LifeCycleEvent.ON_DESTROY);

        TestServer.waitFor(() -> liveView.loaded != null);
        assertEquals(Boolean.TRUE, liveView.loaded);
        assertEquals(2, liveView.plugins.size());
        assertEquals("末日修改器", liveView.plugins.get(0).plugin_name);
        long until = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(goneView.loaded);
    }

    @Test
    public void aPluginSearchTheServerRefusesReachesThePresentersErrorPath() {
        PluginScreen view = new PluginScreen();
        DeclareActivity screen = Robolectric.buildActivity(DeclareActivity.class).setup().get();

        new PluginPresenter(view, null, null).loadPlugins(screen, BasicActivity.LifeCycleEvent.ON_DESTROY);

        TestServer.waitFor(() -> view.loaded != null);
        assertEquals(Boolean.FALSE, view.loaded);
        assertNull(view.plugins);
    }
}
