/*
 * Butter Knife binder for StartGameFragment: it assigns the three @BindView fields from the
 * inflated view and nulls them again in unbind.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class StartGameFragment_ViewBinding implements Unbinder {
  private StartGameFragment target;

  @UiThread
  public StartGameFragment_ViewBinding(StartGameFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has a different view
    // type.
    target.rv_related_recommendation = Utils.findRequiredViewAsType(source, R.id.rv_related_recommendation, "field 'rv_related_recommendation'", RecyclerView.class);
    target.rv_added_game_list = Utils.findRequiredViewAsType(source, R.id.rv_added_game_list, "field 'rv_added_game_list'", RecyclerView.class);
    target.rl_add_game = Utils.findRequiredViewAsType(source, R.id.rl_add_game, "field 'rl_add_game'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartGameFragment target = this.target;
    // Clearing target means a second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_related_recommendation = null;
    target.rv_added_game_list = null;
    target.rl_add_game = null;
  }
}
