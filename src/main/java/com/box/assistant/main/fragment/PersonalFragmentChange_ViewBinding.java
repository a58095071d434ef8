/*
 * Binds sixteen views of the PersonalFragmentChange layout into that fragment's fields, and clears
 * them again. The constructor finds each id under the given root view, checks its widget type and
 * assigns it to the target. unbind nulls the same sixteen fields and drops the target reference.
 * It therefore pairs with exactly one construction, and calling it twice throws.
 */
package com.box.assistant.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class PersonalFragmentChange_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. A null value here means the bindings were already
   * cleared.
   */
  private PersonalFragmentChange target;

  @UiThread
  public PersonalFragmentChange_ViewBinding(PersonalFragmentChange target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of a different class throws with the quoted
    // field description, so removing any of these views from the layout fails at bind time rather
    // than at first use.
    target.ll_user_login = Utils.findRequiredViewAsType(source, R.id.ll_user_login, "field 'll_user_login'", LinearLayout.class);
    target.signout = Utils.findRequiredViewAsType(source, R.id.signout, "field 'signout'", Button.class);
    target.personal_userName_textView = Utils.findRequiredViewAsType(source, R.id.personal_userName_textView, "field 'personal_userName_textView'", TextView.class);
    target.tv_users_level = Utils.findRequiredViewAsType(source, R.id.tv_users_level, "field 'tv_users_level'", TextView.class);
    target.tv_user_integral = Utils.findRequiredViewAsType(source, R.id.tv_user_integral, "field 'tv_user_integral'", TextView.class);
    target.ll_users_level = Utils.findRequiredViewAsType(source, R.id.ll_users_level, "field 'll_users_level'", LinearLayout.class);
    target.ll_user_integral = Utils.findRequiredViewAsType(source, R.id.ll_user_integral, "field 'll_user_integral'", LinearLayout.class);
    target.rl_mod = Utils.findRequiredViewAsType(source, R.id.rl_mod, "field 'rl_mod'", RelativeLayout.class);
    target.rl_service = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'rl_service'", RelativeLayout.class);
    target.rl_declare = Utils.findRequiredViewAsType(source, R.id.rl_declare, "field 'rl_declare'", RelativeLayout.class);
    target.rl_problem = Utils.findRequiredViewAsType(source, R.id.rl_problem, "field 'rl_problem'", RelativeLayout.class);
    target.tv_QQLeftpersonal = Utils.findRequiredViewAsType(source, R.id.tv_QQLeftpersonal, "field 'tv_QQLeftpersonal'", TextView.class);
    target.roundediamgeview = Utils.findRequiredViewAsType(source, R.id.roundediamgeview, "field 'roundediamgeview'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    // The field openvip is filled from the id open_vip. The two spellings differ, so both this
    // line and its counterpart in unbind must change together.
    target.openvip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'openvip'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field first means any later call sees null
    // and throws, instead of clearing the fields twice.
    PersonalFragmentChange target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_user_login = null;
    target.signout = null;
    target.personal_userName_textView = null;
    target.tv_users_level = null;
    target.tv_user_integral = null;
    target.ll_users_level = null;
    target.ll_user_integral = null;
    target.rl_mod = null;
    target.rl_service = null;
    target.rl_declare = null;
    target.rl_problem = null;
    target.tv_QQLeftpersonal = null;
    target.roundediamgeview = null;
    target.iv_vip = null;
    target.openvip = null;
    target.tv_service = null;
  }
}
