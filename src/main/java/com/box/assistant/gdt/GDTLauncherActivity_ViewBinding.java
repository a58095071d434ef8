/*
 * Connects the four annotated view fields of GDTLauncherActivity to views in a layout and clears
 * them again on unbind. The constructor looks up each id under source and fails if a view is
 * missing or has the wrong type. Unbind may run only once: it drops the target, and a second call
 * throws.
 */
package com.box.assistant.gdt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.box.assistant.gdt.widget.LauncherButtomLinearlayout;

public class GDTLauncherActivity_ViewBinding implements Unbinder {
  private GDTLauncherActivity target;

  @UiThread
  public GDTLauncherActivity_ViewBinding(GDTLauncherActivity target, View source) {
    this.target = target;

    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
    target.splashHolder = Utils.findRequiredViewAsType(source, R.id.splash_holder, "field 'splashHolder'", ImageView.class);
    target.app_logo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'app_logo'", LauncherButtomLinearlayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GDTLauncherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.skipView = null;
    target.splashHolder = null;
    target.app_logo = null;
    target.container = null;
  }
}
