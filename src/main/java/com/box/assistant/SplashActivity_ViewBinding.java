/*
 * Binds SplashActivity's ViewPager field to the layout's vp_splash view and clears it on unbind,
 * which throws if called a second time.
 */
package com.box.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.vp_splash = Utils.findRequiredViewAsType(source, R.id.vp_splash, "field 'vp_splash'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_splash = null;
  }
}
