package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.ui.PhoneNumberLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone-number screen's verify-code countdown (issue 7 job 4). */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void verifyCodeCountdownRunsFromSixtyToZeroThenResets() {
        PhoneNumberLoginActivity activity = Robolectric.setupActivity(PhoneNumberLoginActivity.class);
        TextView label = activity.findViewById(R.id.tv_get_verify_code);
        String idle = activity.getString(R.string.get_verify_code);

        activity.findViewById(R.id.ll_get_verify_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.ll_get_verify_code).isClickable());

        List<String> shown = new ArrayList<>();
        shown.add(label.getText().toString());
        for (int i = 0; i < 200 && !idle.equals(shown.get(shown.size() - 1)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            String text = label.getText().toString();
            if (!text.equals(shown.get(shown.size() - 1))) {
                shown.add(text);
            }
        }

        List<String> expected = new ArrayList<>();
        for (int s = 60; s >= 0; s--) {
            expected.add(s + "s");
        }
        expected.add(idle);
        assertEquals(expected, shown);
        assertTrue(activity.findViewById(R.id.ll_get_verify_code).isClickable());
    }
}
