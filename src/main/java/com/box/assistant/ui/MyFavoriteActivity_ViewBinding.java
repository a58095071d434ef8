/*
 * Connects MyFavoriteActivity's bound fields and back-button click to views in the inflated
 * layout, and undoes that in unbind. The constructor requires srl_pull, rv_game_list and
 * ll_title_back to exist with the expected types. It routes debounced clicks on the back view to
 * clickView.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class MyFavoriteActivity_ViewBinding implements Unbinder {
  private MyFavoriteActivity target;

  private View titleBackView;

  @UiThread
  public MyFavoriteActivity_ViewBinding(final MyFavoriteActivity target, View source) {
    this.target = target;

    View view;
    target.srl_pull = Utils.findRequiredViewAsType(source, R.id.srl_pull, "field 'srl_pull'", SwipeRefreshLayout.class);
    target.rv_game_list = Utils.findRequiredViewAsType(source, R.id.rv_game_list, "field 'rv_game_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_back, "method 'clickView'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteActivity target = this.target;
    // unbind can succeed only once; target is cleared right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing srl_pull here is why the activity's request callbacks null-check it before stopping
    // the spinner.
    target.srl_pull = null;
    target.rv_game_list = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
