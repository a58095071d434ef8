/*
 * ButterKnife binding for SuggestNameAdapyer.ViewHoler. The constructor finds the title and the
 * three suggestion TextViews in the row view and stores them on the holder, throwing if any is
 * missing or not a TextView. unbind nulls all four fields and drops the target.
 */
package com.box.assistant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class SuggestNameAdapyer$ViewHoler_ViewBinding implements Unbinder {
  private SuggestNameAdapyer.ViewHoler target;

  @UiThread
  public SuggestNameAdapyer$ViewHoler_ViewBinding(SuggestNameAdapyer.ViewHoler target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text_left = Utils.findRequiredViewAsType(source, R.id.text_left, "field 'text_left'", TextView.class);
    target.text_middle = Utils.findRequiredViewAsType(source, R.id.text_middle, "field 'text_middle'", TextView.class);
    target.text_right = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'text_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestNameAdapyer.ViewHoler target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text_left = null;
    target.text_middle = null;
    target.text_right = null;
  }
}
