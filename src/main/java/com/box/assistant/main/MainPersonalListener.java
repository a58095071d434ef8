package com.box.assistant.main;

import com.box.assistant.ui.PersonalProfileFragment;

final class MainPersonalListener implements PersonalProfileFragment.ProfileListener {
    private final MainActivity activity;

    MainPersonalListener(MainActivity activity) {
        this.activity = activity;
    }
}
