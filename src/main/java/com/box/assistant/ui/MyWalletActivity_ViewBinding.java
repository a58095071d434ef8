/*
 * Connects views in MyWalletActivity's layout to the activity's fields and sends clicks from nine
 * views to its single clickView method. The constructor finds each required view in source and
 * fills a field or attaches a forwarding listener, sometimes both. The constructor must run before
 * the activity touches those fields. unbind undoes all of it and may be called only once.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private MyWalletActivity target;

  /**
   * These view references exist so unbind can remove the listeners, because six of the nine click
   * targets have no field on the activity.
   */
  private View withdrawal10View;

  private View withdrawal60View;

  private View withdrawal100View;

  private View buyMonthVipView;

  private View buySeasonVipView;

  private View buyYearVipView;

  private View withdrawalNowView;

  private View rechargeView;

  private View titleBackView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing from source
    // or the view is not a TextView, so a layout change fails here instead of leaving a null
    // field.
    target.tv_month_price = Utils.findRequiredViewAsType(source, R.id.tv_month_price, "field 'tv_month_price'", TextView.class);
    target.tv_season_price = Utils.findRequiredViewAsType(source, R.id.tv_season_price, "field 'tv_season_price'", TextView.class);
    target.tv_year_price = Utils.findRequiredViewAsType(source, R.id.tv_year_price, "field 'tv_year_price'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the same
    // instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_withdrawal_10, "field 'tv_withdrawal_10' and method 'clickView'");
    target.tv_withdrawal_10 = Utils.castView(view, R.id.tv_withdrawal_10, "field 'tv_withdrawal_10'", TextView.class);
    withdrawal10View = view;
    // Every listener forwards to the one clickView, which must tell views apart by id;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawal_60, "field 'tv_withdrawal_60' and method 'clickView'");
    target.tv_withdrawal_60 = Utils.castView(view, R.id.tv_withdrawal_60, "field 'tv_withdrawal_60'", TextView.class);
    withdrawal60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawal_100, "field 'tv_withdrawal_100' and method 'clickView'");
    target.tv_withdrawal_100 = Utils.castView(view, R.id.tv_withdrawal_100, "field 'tv_withdrawal_100'", TextView.class);
    withdrawal100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    target.tv_month_original_price = Utils.findRequiredViewAsType(source, R.id.tv_month_original_price, "field 'tv_month_original_price'", TextView.class);
    target.tv_season_original_price = Utils.findRequiredViewAsType(source, R.id.tv_season_original_price, "field 'tv_season_original_price'", TextView.class);
    target.tv_year_original_price = Utils.findRequiredViewAsType(source, R.id.tv_year_original_price, "field 'tv_year_original_price'", TextView.class);
    target.tv_account_balance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tv_account_balance'", TextView.class);
    // The three VIP rows and the two buttons below are bound only for clicks; this object holds
    // the only reference to them.
    view = Utils.findRequiredView(source, R.id.rl_buy_month_vip, "method 'clickView'");
    buyMonthVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buy_season_vip, "method 'clickView'");
    buySeasonVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buy_year_vip, "method 'clickView'");
    buyYearVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdrawal_now, "method 'clickView'");
    withdrawalNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'clickView'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_back, "method 'clickView'");
    titleBackView = view;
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
    MyWalletActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding counts as released even if
    // a later step fails.
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.tv_month_price = null;
    target.tv_season_price = null;
    target.tv_year_price = null;
    target.tv_withdrawal_10 = null;
    target.tv_withdrawal_60 = null;
    target.tv_withdrawal_100 = null;
    target.tv_month_original_price = null;
    target.tv_season_original_price = null;
    target.tv_year_original_price = null;
    target.tv_account_balance = null;

    // Each anonymous listener captures target, so removing the listeners keeps the views from
    // holding the activity.
    withdrawal10View.setOnClickListener(null);
    withdrawal10View = null;
    withdrawal60View.setOnClickListener(null);
    withdrawal60View = null;
    withdrawal100View.setOnClickListener(null);
    withdrawal100View = null;
    buyMonthVipView.setOnClickListener(null);
    buyMonthVipView = null;
    buySeasonVipView.setOnClickListener(null);
    buySeasonVipView = null;
    buyYearVipView.setOnClickListener(null);
    buyYearVipView = null;
    withdrawalNowView.setOnClickListener(null);
    withdrawalNowView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
