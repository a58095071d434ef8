package com.jalsatix.boxzs.client.hook.delegate;

import android.app.ActivityManager;

/**
 * Stand-in for the virtual-app engine's task hook (the engine is not rebuilt): may change the
 * recents entry of an app running in the box.
 */
public interface TaskDescriptionDelegate {
    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription td);
}
