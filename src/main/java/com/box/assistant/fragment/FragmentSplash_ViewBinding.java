/*
 * Looks up the splash page's image and button by id in an inflated view and stores them in its
 * fields; unbind clears both fields and forgets the target.
 */
package com.box.assistant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class FragmentSplash_ViewBinding implements Unbinder {
  private FragmentSplash target;

  @UiThread
  public FragmentSplash_ViewBinding(FragmentSplash target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSplash target = this.target;
    // A second unbind call fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.btn = null;
  }
}
