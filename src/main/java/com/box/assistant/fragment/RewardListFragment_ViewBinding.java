/*
 * Binds RewardListFragment's reward TextView from the root view, throwing if the view is absent or
 * has another type, and sets it back to null on unbind.
 */
package com.box.assistant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RewardListFragment_ViewBinding implements Unbinder {
  private RewardListFragment target;

  @UiThread
  public RewardListFragment_ViewBinding(RewardListFragment target, View source) {
    this.target = target;

    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardListFragment target = this.target;
    // A second unbind throws, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reward = null;
  }
}
