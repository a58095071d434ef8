/*
 * Fills lv_main_down of DownLoadFragment by id from the inflated root and clears it on unbind.
 * unbind nulls the stored target first, so a second call throws IllegalStateException.
 */
package com.box.assistant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class DownLoadFragment_ViewBinding implements Unbinder {
  private DownLoadFragment target;

  @UiThread
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    this.target = target;

    // Throws if the layout has no ListView with this id.
    target.lv_main_down = Utils.findRequiredViewAsType(source, R.id.lv_main_down, "field 'lv_main_down'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_main_down = null;
  }
}
