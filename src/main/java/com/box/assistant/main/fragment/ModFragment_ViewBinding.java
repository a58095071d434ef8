/*
 * Binds ModFragment's three view fields by id from the inflated source view and clears them on
 * unbind. Each lookup fails at bind time if the id is missing or the view has another type.
 */
package com.box.assistant.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class ModFragment_ViewBinding implements Unbinder {
  private ModFragment target;

  @UiThread
  public ModFragment_ViewBinding(ModFragment target, View source) {
    this.target = target;

    target.rv_game_list = Utils.findRequiredViewAsType(source, R.id.rv_game_list, "field 'rv_game_list'", RecyclerView.class);
    target.rv_recommend_list = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'rv_recommend_list'", RecyclerView.class);
    target.btn_add_game = Utils.findRequiredViewAsType(source, R.id.btn_add_game, "field 'btn_add_game'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_game_list = null;
    target.rv_recommend_list = null;
    target.btn_add_game = null;
  }
}
