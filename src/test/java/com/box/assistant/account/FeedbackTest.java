package com.box.assistant.account;

import static com.box.assistant.account.AccountTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.box.assistant.R;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.LaunchActivity;
import com.box.assistant.ui.LoginActivity;
import com.box.assistant.ui.SuggestionActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Feedback, signed out from the launch screen and from the Mine tab: type, text and contact checked in that order, the server answers, 10 s apart. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.box.assistant.ui.SuggestionActivity")
public class FeedbackTest {

    private static void waitTenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        AccountTestSupport.reset();
    }

    @Test
    public void feedbackIsCheckedSentAndThrottled() {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.reset();
        TestServer.start();
        AccountTestSupport.newQqAccount();
        // The screen reads the wall clock (System.currentTimeMillis, here the emulated clock, which
        // starts near 0 like a fresh boot): move it past the first 10 s.
        waitTenSeconds();

        // Signed out, from the launch screen: the feedback reaches the server, which answers
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.feedbackRl).performClick();
        SuggestionActivity signedOut = next(app, SuggestionActivity.class);
        signedOut.findViewById(R.id.rb_other_issues).performClick();
        ((EditText) signedOut.findViewById(R.id.suggestionDesp)).setText("游戏打不开");
        ((EditText) signedOut.findViewById(R.id.connection)).setText("10001");
        signedOut.findViewById(R.id.btnSubmitSgt).performClick();
        TestServer.waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        waitTenSeconds();

        // Mine tab: sign in (the request carries the account's open_id and box_id), then entry 7
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountTestSupport.idle();
        main.findViewById(R.id.main_personal_relativeLayout).performClick();
        AccountTestSupport.idle();
        main.findViewById(R.id.rl_personal_profile_login).performClick();
        LoginActivity login = next(app, LoginActivity.class);
        login.findViewById(R.id.ll_qq_login).performClick();
        TestServer.waitFor(login::isFinishing);
        RecyclerView grid = main.findViewById(R.id.rv_function_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        SuggestionActivity screen = next(app, SuggestionActivity.class);
        EditText description = screen.findViewById(R.id.suggestionDesp);
        EditText contact = screen.findViewById(R.id.connection);

        description.setText("游戏打不开");
        contact.setText("10001");
        screen.findViewById(R.id.btnSubmitSgt).performClick();
        assertEquals("请选择一个问题类型后再提交", ShadowToast.getTextOfLatestToast());

        waitTenSeconds();
        RadioButton experience = screen.findViewById(R.id.rb_user_experience);
        RadioButton other = screen.findViewById(R.id.rb_other_issues);
        experience.performClick();
        other.performClick();
        assertFalse(experience.isChecked());
        assertTrue(other.isChecked());
        description.setText("");
        screen.findViewById(R.id.btnSubmitSgt).performClick();
        assertEquals("请填写问题描述后再提交", ShadowToast.getTextOfLatestToast());

        waitTenSeconds();
        description.setText("游戏打不开");
        contact.setText("");
        screen.findViewById(R.id.btnSubmitSgt).performClick();
        assertEquals("请填写联系方式后再提交", ShadowToast.getTextOfLatestToast());

        // a refused try starts no wait
        shadowOf(Looper.getMainLooper()).idle();
        contact.setText("10001");
        screen.findViewById(R.id.btnSubmitSgt).performClick();
        TestServer.waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btnSubmitSgt).performClick();
        assertEquals("请10秒后再提交反馈！", ShadowToast.getTextOfLatestToast());
    }
}
