/*
 * Binds DownloadMangerActivity's fields to views in its layout and routes clicks from back_down,
 * tv_down and tv_upgrade to its single onClick method, which picks the action by view id. The
 * constructor looks up each view, stores it on the target and in its own field, and attaches a
 * debouncing listener. unbind nulls the target fields, detaches those three listeners and may be
 * called only once.
 */
package com.box.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadMangerActivity_ViewBinding implements Unbinder {
  private DownloadMangerActivity target;

  private View backDownView;

  private View tvDownView;

  private View tvUpgradeView;

  @UiThread
  public DownloadMangerActivity_ViewBinding(final DownloadMangerActivity target, View source) {
    this.target = target;

    View view;
    // back_down is declared as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.back_down, "field 'back_down' and method 'onClick'");
    target.back_down = view;
    backDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_down, "field 'tv_down' and method 'onClick'");
    // The view is found once as a View for the listener, then cast for the TextView field; if a
    // different view type has this id, the cast throws.
    target.tv_down = Utils.castView(view, R.id.tv_down, "field 'tv_down'", TextView.class);
    tvDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'tv_upgrade' and method 'onClick'");
    target.tv_upgrade = Utils.castView(view, R.id.tv_upgrade, "field 'tv_upgrade'", TextView.class);
    tvUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager and tabs have no click binding, so unbind only nulls them.
    target.vp_downloaded = Utils.findRequiredViewAsType(source, R.id.vp_downloaded, "field 'vp_downloaded'", ViewPager.class);
    target.tl_tablayout = Utils.findRequiredViewAsType(source, R.id.tl_tablayout, "field 'tl_tablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMangerActivity target = this.target;
    // target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_down = null;
    target.tv_down = null;
    target.tv_upgrade = null;
    target.vp_downloaded = null;
    target.tl_tablayout = null;

    backDownView.setOnClickListener(null);
    backDownView = null;
    tvDownView.setOnClickListener(null);
    tvDownView = null;
    tvUpgradeView.setOnClickListener(null);
    tvUpgradeView = null;
  }
}
