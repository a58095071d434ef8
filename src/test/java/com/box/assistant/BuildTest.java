package com.box.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.box.assistant.declare.DeclareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's resource pipeline: R, the manifest and the layouts reach an activity of the app. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void declareScreenBindsItsLayout() {
        DeclareActivity activity = Robolectric.setupActivity(DeclareActivity.class);
        TextView hint = activity.findViewById(R.id.hint);
        assertEquals(activity.getString(R.string.declare_text), hint.getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
