/*
 * Binds the fragment's srl field to the ranklist_srl view of the inflated layout and sets it back
 * to null in unbind.
 */
package com.box.assistant.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RanklistDataFragment_ViewBinding implements Unbinder {
    private RanklistDataFragment target;

    @UiThread
    public RanklistDataFragment_ViewBinding(RanklistDataFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a SwipeRefreshLayout, so srl is never
        // silently left null.
        target.srl = Utils.findRequiredViewAsType(source, R.id.ranklist_srl, "field 'srl'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RanklistDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target makes a second unbind throw instead of running twice.
        this.target = null;

        target.srl = null;
    }
}
