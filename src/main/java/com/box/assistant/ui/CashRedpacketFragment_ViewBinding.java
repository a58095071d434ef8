package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class CashRedpacketFragment_ViewBinding implements Unbinder {
  private CashRedpacketFragment target;

  private View rlShareGetVipView;
  private View rlInviteGetCashView;

  @UiThread
  public CashRedpacketFragment_ViewBinding(final CashRedpacketFragment target, View source) {
    this.target = target;

    target.rv_redpacket_list = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_list, "field 'rv_redpacket_list'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_share_get_vip, "method 'clickView'");
    rlShareGetVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_get_cash, "method 'clickView'");
    rlInviteGetCashView = view;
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
    CashRedpacketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_redpacket_list = null;

    rlShareGetVipView.setOnClickListener(null);
    rlShareGetVipView = null;
    rlInviteGetCashView.setOnClickListener(null);
    rlInviteGetCashView = null;
  }
}
