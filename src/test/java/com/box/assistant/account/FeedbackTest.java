package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.box.assistant.R;
import com.box.assistant.network.TestServer;
import com.box.assistant.ui.SuggestionActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Feedback (issue 9 job 4): type, text and contact are checked in that order, the server answers, 10 s apart. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.box.assistant.ui")
public class FeedbackTest {

    private static void waitTenSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
    }

    @Test
    public void feedbackIsCheckedSentAndThrottled() {
        AccountTestSupport.signInWithQq(RuntimeEnvironment.getApplication());
        // The screen reads the wall clock (System.currentTimeMillis, here the emulated clock, which
        // starts near 0 like a fresh boot): move it past the first 10 s.
        waitTenSeconds();
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionActivity.class)).setup().get();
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

        waitTenSeconds();
        contact.setText("10001");
        screen.findViewById(R.id.btnSubmitSgt).performClick();
        TestServer.waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btnSubmitSgt).performClick();
        assertEquals("请10秒后再提交反馈！", ShadowToast.getTextOfLatestToast());
    }
}
