package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View startGameView;
  private View loginBtnView;
  private View feedbackView;
  private View startGameOriginalView;

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.startGameRl, "method 'clickView'");
    startGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_btn, "method 'clickView'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackRl, "method 'clickView'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startGameForOriginal, "method 'clickView'");
    startGameOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startGameView.setOnClickListener(null);
    startGameView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    startGameOriginalView.setOnClickListener(null);
    startGameOriginalView = null;
  }
}
