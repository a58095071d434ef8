/*
 * Wires the five rows of the settings layout to SettingActivity.clickView and removes that wiring
 * on unbind. The constructor looks up each required view by id in the source view, keeps a
 * reference to it and installs a listener that forwards the clicked view to the target. unbind may
 * run only once; a second call finds target null and throws.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View logoutView;

  private View checkUpdateView;

  private View freeMemoryView;

  private View backView;

  private View copyrightNoticeView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_logout, "method 'clickView'");
    logoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap does not call clickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'clickView'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_free_memory, "method 'clickView'");
    freeMemoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_copyright_notice, "method 'clickView'");
    copyrightNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first so a repeated unbind is detected; each view then loses its listener
    // and its reference is dropped, letting the activity and views be collected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    freeMemoryView.setOnClickListener(null);
    freeMemoryView = null;
    backView.setOnClickListener(null);
    backView = null;
    copyrightNoticeView.setOnClickListener(null);
    copyrightNoticeView = null;
  }
}
