/*
 * Binds eleven views of the personal page into PersonalFragmentNew's fields when ButterKnife.bind
 * runs in that fragment's createView, and clears them on unbind. Each lookup requires the id to
 * exist with the expected widget type. unbind nulls the same eleven fields and the stored target,
 * so it may run only once per binding, and a second call throws.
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

public class PersonalFragmentNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Its null value marks the binding as already cleared.
   */
  private PersonalFragmentNew target;

  @UiThread
  public PersonalFragmentNew_ViewBinding(PersonalFragmentNew target, View source) {
    this.target = target;

    // A missing id or a view of another class throws with the quoted field description. A layout
    // change that drops one of these views therefore fails at bind time instead of at the first
    // use of the field.
    target.ll_user_login = Utils.findRequiredViewAsType(source, R.id.ll_user_login, "field 'll_user_login'", LinearLayout.class);
    target.signout = Utils.findRequiredViewAsType(source, R.id.signout, "field 'signout'", Button.class);
    target.personal_userName_textView = Utils.findRequiredViewAsType(source, R.id.personal_userName_textView, "field 'personal_userName_textView'", TextView.class);
    target.tv_users_level = Utils.findRequiredViewAsType(source, R.id.tv_users_level, "field 'tv_users_level'", TextView.class);
    target.tv_user_integral = Utils.findRequiredViewAsType(source, R.id.tv_user_integral, "field 'tv_user_integral'", TextView.class);
    target.ll_users_level = Utils.findRequiredViewAsType(source, R.id.ll_users_level, "field 'll_users_level'", LinearLayout.class);
    target.ll_user_integral = Utils.findRequiredViewAsType(source, R.id.ll_user_integral, "field 'll_user_integral'", LinearLayout.class);
    target.rl_invitation = Utils.findRequiredViewAsType(source, R.id.rl_invitation, "field 'rl_invitation'", RelativeLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.tv_QQLeftpersonal = Utils.findRequiredViewAsType(source, R.id.tv_QQLeftpersonal, "field 'tv_QQLeftpersonal'", TextView.class);
    target.roundediamgeview = Utils.findRequiredViewAsType(source, R.id.roundediamgeview, "field 'roundediamgeview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before clearing the fields makes any later call fail the null check,
    // instead of clearing the fields again.
    PersonalFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_user_login = null;
    target.signout = null;
    target.personal_userName_textView = null;
    target.tv_users_level = null;
    target.tv_user_integral = null;
    target.ll_users_level = null;
    target.ll_user_integral = null;
    target.rl_invitation = null;
    target.rl_share = null;
    target.tv_QQLeftpersonal = null;
    target.roundediamgeview = null;
  }
}
