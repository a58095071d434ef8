/*
 * ButterKnife binding for DeclareActivity: the constructor looks up back and hint in the source
 * view and assigns them to the activity's fields, failing if an id is missing or of the wrong
 * type.
 */
package com.box.assistant.declare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class DeclareActivity_ViewBinding implements Unbinder {
  private DeclareActivity target;

  @UiThread
  public DeclareActivity_ViewBinding(DeclareActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeclareActivity target = this.target;
    // Clearing target first makes unbind work only once; a second call throws, and the first call
    // also nulls both view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.hint = null;
  }
}
