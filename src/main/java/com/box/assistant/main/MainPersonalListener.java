/*
 * Adapts PersonalProfileFragment's ProfileListener onto MainActivity by passing every view click
 * straight to activity.onViewClick.
 */
package com.box.assistant.main;

import android.view.View;

import com.box.assistant.ui.PersonalProfileFragment;

final class MainPersonalListener implements PersonalProfileFragment.ProfileListener {
    private final MainActivity activity;

    MainPersonalListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.onViewClick(v);
    }
}
