/*
 * Binds BalanceRechargeActivity to its layout. The constructor finds each required view by id,
 * fills the activity's view fields and routes clicks on four views to clickView. It keeps those
 * views so that unbind can detach the listeners and clear every field.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class BalanceRechargeActivity_ViewBinding implements Unbinder {
  /**
   * The first unbind sets this to null; a second unbind finds it null and throws.
   */
  private BalanceRechargeActivity target;

  private View viewWxPay;

  private View viewZfbPay;

  private View viewPayNow;

  private View viewBack;

  @UiThread
  public BalanceRechargeActivity_ViewBinding(final BalanceRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.ll_wx_pay, "field 'll_wx_pay' and method 'clickView'");
    target.ll_wx_pay = Utils.castView(view, R.id.ll_wx_pay, "field 'll_wx_pay'", LinearLayout.class);
    viewWxPay = view;
    // Debounced listeners drop rapid repeated taps before clickView sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zfb_pay, "field 'll_zfb_pay' and method 'clickView'");
    target.ll_zfb_pay = Utils.castView(view, R.id.ll_zfb_pay, "field 'll_zfb_pay'", LinearLayout.class);
    viewZfbPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // These two views are only stored in fields and get no click handling.
    target.et_input_sum = Utils.findRequiredViewAsType(source, R.id.et_input_sum, "field 'et_input_sum'", EditText.class);
    target.tv_money_num = Utils.findRequiredViewAsType(source, R.id.tv_money_num, "field 'tv_money_num'", TextView.class);
    // tv_pay_now and ll_back have no matching field, so only the view reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_pay_now, "method 'clickView'");
    viewPayNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'clickView'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_wx_pay = null;
    target.ll_zfb_pay = null;
    target.et_input_sum = null;
    target.tv_money_num = null;

    // Listeners are removed so the views no longer hold the closures that reference the activity.
    viewWxPay.setOnClickListener(null);
    viewWxPay = null;
    viewZfbPay.setOnClickListener(null);
    viewZfbPay = null;
    viewPayNow.setOnClickListener(null);
    viewPayNow = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
