/*
 * Binds a SingleRankFragment to its layout: the constructor fills the fragment's pull-to-refresh
 * layout and list fields from the source view by id. unbind sets both fields back to null, so the
 * fragment must not use them after that call.
 */
package com.box.assistant.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class SingleRankFragment_ViewBinding implements Unbinder {
  private SingleRankFragment target;

  @UiThread
  public SingleRankFragment_ViewBinding(SingleRankFragment target, View source) {
    this.target = target;

    target.srl_pull = Utils.findRequiredViewAsType(source, R.id.srl_pull, "field 'srl_pull'", SwipeRefreshLayout.class);
    target.rv_hot_play = Utils.findRequiredViewAsType(source, R.id.rv_hot_play, "field 'rv_hot_play'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleRankFragment target = this.target;
    // Nulling target before the fields are cleared lets unbind succeed once; a second call finds
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_pull = null;
    target.rv_hot_play = null;
  }
}
