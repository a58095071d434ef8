/*
 * Puts the BoxUserManager user name in brackets before task labels, so "Game" for user "A" becomes
 * "[A] Game". A null or already prefixed label is returned unchanged, so repeated calls never
 * stack prefixes.
 */
package com.game.boxzs.delegate;

import android.annotation.TargetApi;
import android.app.ActivityManager;

import com.jalsatix.boxzs.client.hook.delegate.TaskDescriptionDelegate;
import com.jalsatix.boxzs.os.BoxUserManager;

@TargetApi(value = 21)
public class TaskDescriptionPrefixDelegate implements TaskDescriptionDelegate {

    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription td) {
        String prefix = "[" + BoxUserManager.get().getUserName() + "] ";
        return td.getLabel() == null || td.getLabel().startsWith(prefix) ? td : new ActivityManager.TaskDescription(prefix + td.getLabel(), td.getIcon(), td.getPrimaryColor());
    }
}
