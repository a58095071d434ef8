/*
 * Connects SingleCategoryActivity's list, title and refresh fields, and its back-button click, to
 * views found in a source view, and clears them again on unbind.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

/**
 * Keeps the bound activity and the back view so unbind can release both.
 */
public class SingleCategoryActivity_ViewBinding implements Unbinder {
  private SingleCategoryActivity target;

  private View titleBackView;

  /**
   * Each lookup is required, so a layout without one of these ids fails at bind time. The back
   * click goes through a debouncing listener that ignores rapid repeat taps before calling
   * clickView.
   */
  @UiThread
  public SingleCategoryActivity_ViewBinding(final SingleCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.rv_game_list = Utils.findRequiredViewAsType(source, R.id.rv_game_list, "field 'rv_game_list'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.srl_pull = Utils.findRequiredViewAsType(source, R.id.srl_pull, "field 'srl_pull'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_title_back, "method 'clickView'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  /**
   * A second call throws, because the target is nulled on the first. It clears the three fields
   * and removes the back click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SingleCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_game_list = null;
    target.tv_title = null;
    target.srl_pull = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
