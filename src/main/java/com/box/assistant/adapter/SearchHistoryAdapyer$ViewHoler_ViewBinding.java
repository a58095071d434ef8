/*
 * ButterKnife binding for SearchHistoryAdapyer.ViewHoler. The constructor finds tv_history_str in
 * the row view and stores it on the holder, throwing if it is missing or not a TextView; unbind
 * clears the field.
 */
package com.box.assistant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class SearchHistoryAdapyer$ViewHoler_ViewBinding implements Unbinder {
  private SearchHistoryAdapyer.ViewHoler target;

  @UiThread
  public SearchHistoryAdapyer$ViewHoler_ViewBinding(SearchHistoryAdapyer.ViewHoler target, View source) {
    this.target = target;

    target.tv_history_str = Utils.findRequiredViewAsType(source, R.id.tv_history_str, "field 'tv_history_str'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapyer.ViewHoler target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_history_str = null;
  }
}
