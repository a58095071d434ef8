/*
 * Connects ProblemActivity's back and rcv_problem fields to views inside a given root: the
 * constructor fills both fields and unbind sets them back to null.
 */
package com.box.assistant.problem.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;

  @UiThread
  public ProblemActivity_ViewBinding(ProblemActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view found is not of the
    // requested type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rcv_problem = Utils.findRequiredViewAsType(source, R.id.rcv_problem, "field 'rcv_problem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemActivity target = this.target;
    // Clearing target first makes a second unbind call throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rcv_problem = null;
  }
}
