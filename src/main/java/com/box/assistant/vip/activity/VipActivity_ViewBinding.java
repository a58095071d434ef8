/*
 * Fills VipActivity's annotated view fields from a source view and empties them again on unbind.
 * The constructor looks each of the 19 ids up as a required view and casts it to the field's
 * declared type, and unbind sets the same 19 fields to null. No listeners are attached here; click
 * handling is set up separately in VipActivity.initViews after binding.
 */
package com.box.assistant.vip.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding cleared.
   */
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when an id is missing or the
    // view has a different class, so a mismatched layout fails here instead of at first use.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rl_month = Utils.findRequiredViewAsType(source, R.id.rl_month, "field 'rl_month'", RelativeLayout.class);
    target.rl_season = Utils.findRequiredViewAsType(source, R.id.rl_season, "field 'rl_season'", RelativeLayout.class);
    target.rl_year = Utils.findRequiredViewAsType(source, R.id.rl_year, "field 'rl_year'", RelativeLayout.class);
    target.rl_wx = Utils.findRequiredViewAsType(source, R.id.rl_wx, "field 'rl_wx'", RelativeLayout.class);
    target.rl_zfb = Utils.findRequiredViewAsType(source, R.id.rl_zfb, "field 'rl_zfb'", RelativeLayout.class);
    target.check_wx = Utils.findRequiredViewAsType(source, R.id.check_wx, "field 'check_wx'", ImageView.class);
    target.check_zfb = Utils.findRequiredViewAsType(source, R.id.check_zfb, "field 'check_zfb'", ImageView.class);
    target.price_month = Utils.findRequiredViewAsType(source, R.id.price_month, "field 'price_month'", TextView.class);
    target.price_season = Utils.findRequiredViewAsType(source, R.id.price_season, "field 'price_season'", TextView.class);
    target.price_year = Utils.findRequiredViewAsType(source, R.id.price_year, "field 'price_year'", TextView.class);
    target.hint_month = Utils.findRequiredViewAsType(source, R.id.hint_month, "field 'hint_month'", TextView.class);
    target.hint_season = Utils.findRequiredViewAsType(source, R.id.hint_season, "field 'hint_season'", TextView.class);
    target.hint_year = Utils.findRequiredViewAsType(source, R.id.hint_year, "field 'hint_year'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.orginal_price_month = Utils.findRequiredViewAsType(source, R.id.orginal_price_month, "field 'orginal_price_month'", TextView.class);
    target.orginal_price_season = Utils.findRequiredViewAsType(source, R.id.orginal_price_season, "field 'orginal_price_season'", TextView.class);
    target.orginal_price_year = Utils.findRequiredViewAsType(source, R.id.orginal_price_year, "field 'orginal_price_year'", TextView.class);
    target.zfb_discount = Utils.findRequiredViewAsType(source, R.id.zfb_discount, "field 'zfb_discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail with IllegalStateException
    // instead of repeating the work.
    this.target = null;

    // Dropping the view references stops the activity from holding views after unbinding; this
    // list must stay in step with the constructor's assignments.
    target.back = null;
    target.rl_month = null;
    target.rl_season = null;
    target.rl_year = null;
    target.rl_wx = null;
    target.rl_zfb = null;
    target.check_wx = null;
    target.check_zfb = null;
    target.price_month = null;
    target.price_season = null;
    target.price_year = null;
    target.hint_month = null;
    target.hint_season = null;
    target.hint_year = null;
    target.pay = null;
    target.orginal_price_month = null;
    target.orginal_price_season = null;
    target.orginal_price_year = null;
    target.zfb_discount = null;
  }
}
