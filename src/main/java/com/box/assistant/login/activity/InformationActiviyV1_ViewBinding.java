/*
 * Binds the views of the InformationActiviyV1 layout into fields of the activity and wires three
 * period rows to its clickView handler. unbind undoes all of it. The constructor must run after
 * the activity's layout is in place, since every lookup searches source and fails when an id is
 * missing or of the wrong type. The month, season and year rows are also kept in private fields so
 * unbind can detach their listeners. unbind then clears the activity's fields and drops the
 * target, so each binding can be unbound only once.
 */
package com.box.assistant.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class InformationActiviyV1_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null here is how a second unbind is detected
   * and rejected.
   */
  private InformationActiviyV1 target;

  /**
   * The three rows are kept here instead of being read back from the target, because unbind nulls
   * the target's fields before it removes these listeners.
   */
  private View monthClick;
  private View seasonClick;
  private View yearClick;

  @UiThread
  public InformationActiviyV1_ViewBinding(final InformationActiviyV1 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name in its message if the id is not in
    // source. The typed variants also throw if the view has another class, so a layout change
    // fails at bind time rather than as a later null.
    target.img_back = Utils.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", ImageView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);

    // The withdraw amount views come in matching pairs, an ImageView and a RelativeLayout each for
    // the suffixes 30, 60 and 100.
    target.iv_withdraw_money_30 = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_money_30, "field 'iv_withdraw_money_30'", ImageView.class);
    target.iv_withdraw_money_60 = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_money_60, "field 'iv_withdraw_money_60'", ImageView.class);
    target.iv_withdraw_money_100 = Utils.findRequiredViewAsType(source, R.id.iv_withdraw_money_100, "field 'iv_withdraw_money_100'", ImageView.class);
    target.rl_withdraw_money_30 = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_money_30, "field 'rl_withdraw_money_30'", RelativeLayout.class);
    target.rl_withdraw_money_60 = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_money_60, "field 'rl_withdraw_money_60'", RelativeLayout.class);
    target.rl_withdraw_money_100 = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_money_100, "field 'rl_withdraw_money_100'", RelativeLayout.class);

    // The row is fetched as a plain View first so one reference can be cast into the field, stored
    // for unbind and given the listener. The message names both the field and clickView so a
    // missing id points at both uses.
    view = Utils.findRequiredView(source, R.id.rl_month, "field 'rl_month' and method 'clickView'");
    target.rl_month = Utils.castView(view, R.id.rl_month, "field 'rl_month'", RelativeLayout.class);
    monthClick = view;
    // The debouncing listener forwards the tapped view to the activity's clickView, so the handler
    // can tell month, season and year apart only by that argument. The anonymous class holds the
    // final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // Same sequence as the month row; the shared local view is reassigned, so each row is stored
    // in its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.rl_season, "field 'rl_season' and method 'clickView'");
    target.rl_season = Utils.castView(view, R.id.rl_season, "field 'rl_season'", RelativeLayout.class);
    seasonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_year, "field 'rl_year' and method 'clickView'");
    target.rl_year = Utils.castView(view, R.id.rl_year, "field 'rl_year'", RelativeLayout.class);
    yearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // Each period has a price, hint, original price and purchasers text view, bound here in groups
    // by kind rather than by period.
    target.price_month = Utils.findRequiredViewAsType(source, R.id.price_month, "field 'price_month'", TextView.class);
    target.price_season = Utils.findRequiredViewAsType(source, R.id.price_season, "field 'price_season'", TextView.class);
    target.price_year = Utils.findRequiredViewAsType(source, R.id.price_year, "field 'price_year'", TextView.class);

    target.hint_month = Utils.findRequiredViewAsType(source, R.id.hint_month, "field 'hint_month'", TextView.class);
    target.hint_season = Utils.findRequiredViewAsType(source, R.id.hint_season, "field 'hint_season'", TextView.class);
    target.hint_year = Utils.findRequiredViewAsType(source, R.id.hint_year, "field 'hint_year'", TextView.class);

    target.orginal_price_month = Utils.findRequiredViewAsType(source, R.id.orginal_price_month, "field 'orginal_price_month'", TextView.class);
    target.orginal_price_season = Utils.findRequiredViewAsType(source, R.id.orginal_price_season, "field 'orginal_price_season'", TextView.class);
    target.orginal_price_year = Utils.findRequiredViewAsType(source, R.id.orginal_price_year, "field 'orginal_price_year'", TextView.class);

    target.tv_monthly_purchasers = Utils.findRequiredViewAsType(source, R.id.tv_monthly_purchasers, "field 'tv_monthly_purchasers'", TextView.class);
    target.tv_quarter_purchasers = Utils.findRequiredViewAsType(source, R.id.tv_quarter_purchasers, "field 'tv_quarter_purchasers'", TextView.class);
    target.tv_annual_purchasers = Utils.findRequiredViewAsType(source, R.id.tv_annual_purchasers, "field 'tv_annual_purchasers'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The field is copied and nulled before any other work, so a repeated call finds null and
    // throws instead of clearing the views twice.
    InformationActiviyV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.head_icon = null;
    target.tv_level = null;
    target.tv_id = null;
    target.tv_nickname = null;
    target.tv_amount = null;

    target.iv_withdraw_money_30 = null;
    target.iv_withdraw_money_60 = null;
    target.iv_withdraw_money_100 = null;
    target.rl_withdraw_money_30 = null;
    target.rl_withdraw_money_60 = null;
    target.rl_withdraw_money_100 = null;

    target.rl_month = null;
    target.rl_season = null;
    target.rl_year = null;
    target.price_month = null;
    target.price_season = null;
    target.price_year = null;
    target.hint_month = null;
    target.hint_season = null;
    target.hint_year = null;
    target.orginal_price_month = null;
    target.orginal_price_season = null;
    target.orginal_price_year = null;
    target.tv_monthly_purchasers = null;
    target.tv_quarter_purchasers = null;
    target.tv_annual_purchasers = null;

    // Removing the listeners drops the path from each row view to the activity through its
    // anonymous listener. These fields are set here because a constructor that returned normally
    // assigned all three.
    monthClick.setOnClickListener(null);
    monthClick = null;
    seasonClick.setOnClickListener(null);
    seasonClick = null;
    yearClick.setOnClickListener(null);
    yearClick = null;
  }
}
