package com.gameassist.plugin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game-assist plugin API (not served): a plugin's listener for the activities of
 * the game it runs in.
 */
public interface ActivityCallback {
    void OnActivityCreate(Activity activity, Bundle savedInstanceState);

    void OnActivityResume(Activity activity);

    void OnActivityPause(Activity activity);

    void OnActivityDestroy(Activity activity);
}
