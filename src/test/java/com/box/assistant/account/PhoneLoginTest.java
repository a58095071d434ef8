package com.box.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.ui.PhoneNumberLoginActivity;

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

        activity.findViewById(R.id.ll_get_verify_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s", label.getText().toString());
        assertFalse(activity.findViewById(R.id.ll_get_verify_code).isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("59s", label.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(59100, TimeUnit.MILLISECONDS);
        assertEquals("0s", label.getText().toString());
        assertFalse(activity.findViewById(R.id.ll_get_verify_code).isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.get_verify_code), label.getText().toString());
        assertTrue(activity.findViewById(R.id.ll_get_verify_code).isClickable());
    }
}
