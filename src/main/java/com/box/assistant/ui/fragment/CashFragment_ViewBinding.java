/*
 * Connects a CashFragment to its inflated layout. The constructor looks up four views by id and
 * stores them in the fragment's fields, then attaches click listeners to three more views that
 * call back into the fragment. unbind undoes this exactly once: it nulls the fragment's fields,
 * detaches the listeners and drops the held views. A second unbind call throws.
 */
package com.box.assistant.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class CashFragment_ViewBinding implements Unbinder {
  private CashFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the next two fields serve the
   * same purpose.
   */
  private View shareGetVipView;

  private View inviteGetCashView;

  private View shakeView;

  @UiThread
  public CashFragment_ViewBinding(final CashFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing from source or
    // the view has a different type.
    target.rv_redpacket_list = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_list, "field 'rv_redpacket_list'", RecyclerView.class);
    target.tv_share_tips = Utils.findRequiredViewAsType(source, R.id.tv_share_tips, "field 'tv_share_tips'", TextView.class);
    target.tv_invite_tips = Utils.findRequiredViewAsType(source, R.id.tv_invite_tips, "field 'tv_invite_tips'", TextView.class);
    target.rl_adv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rl_adv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_share_get_vip, "method 'clickView'");
    shareGetVipView = view;
    // The buttons call the same clickView, which tells them apart by view id; the debouncing
    // listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_get_cash, "method 'clickView'");
    inviteGetCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shake, "method 'clickView'");
    shakeView = view;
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
    CashFragment target = this.target;
    // Because target is cleared first, a repeated unbind call reaches this check and throws
    // instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_redpacket_list = null;
    target.tv_share_tips = null;
    target.tv_invite_tips = null;
    target.rl_adv = null;

    // Listeners are removed before the views are dropped, so a later tap on a view still on screen
    // cannot reach the released fragment.
    shareGetVipView.setOnClickListener(null);
    shareGetVipView = null;
    inviteGetCashView.setOnClickListener(null);
    inviteGetCashView = null;
    shakeView.setOnClickListener(null);
    shakeView = null;
  }
}
