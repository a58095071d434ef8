/*
 * Binds fifteen views of the PersonalFragmentChangeV1 layout into that fragment's fields, and
 * clears them again. The constructor looks up each id under the given root view, checks its widget
 * type and stores it on the target. unbind nulls the same fields and forgets the target. It may
 * therefore run only once per binding, after construction, and a second call throws.
 */
package com.box.assistant.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class PersonalFragmentChangeV1_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private PersonalFragmentChangeV1 target;

  @UiThread
  public PersonalFragmentChangeV1_ViewBinding(PersonalFragmentChangeV1 target, View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and casts the view to the given class.
    // If the view is absent or of another type, it fails with an exception carrying the quoted
    // field description, so the layout must contain all fifteen ids.
    target.rl_login_area = Utils.findRequiredViewAsType(source, R.id.rl_login_area, "field 'rl_login_area'", RelativeLayout.class);
    target.signout = Utils.findRequiredViewAsType(source, R.id.signout, "field 'signout'", Button.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_users_level = Utils.findRequiredViewAsType(source, R.id.tv_users_level, "field 'tv_users_level'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_account_balance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tv_account_balance'", TextView.class);
    target.rv_box_list = Utils.findRequiredViewAsType(source, R.id.rv_box_list, "field 'rv_box_list'", RecyclerView.class);
    target.ll_redpacket = Utils.findRequiredViewAsType(source, R.id.ll_redpacket, "field 'll_redpacket'", LinearLayout.class);
    target.iv_open_vip = Utils.findRequiredViewAsType(source, R.id.iv_open_vip, "field 'iv_open_vip'", ImageView.class);
    target.ll_invitation = Utils.findRequiredViewAsType(source, R.id.ll_invitation, "field 'll_invitation'", LinearLayout.class);
    target.ll_mod_create = Utils.findRequiredViewAsType(source, R.id.ll_mod_create, "field 'll_mod_create'", LinearLayout.class);
    target.ll_mod_upload = Utils.findRequiredViewAsType(source, R.id.ll_mod_upload, "field 'll_mod_upload'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    // The field name openvip and the id open_vip differ, so renaming either one means changing
    // this line and the matching line in unbind.
    target.openvip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'openvip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared. A
    // second call then fails the null check instead of clearing again.
    PersonalFragmentChangeV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_login_area = null;
    target.signout = null;
    target.tv_nickname = null;
    target.tv_users_level = null;
    target.tv_id = null;
    target.tv_account_balance = null;
    target.rv_box_list = null;
    target.ll_redpacket = null;
    target.iv_open_vip = null;
    target.ll_invitation = null;
    target.ll_mod_create = null;
    target.ll_mod_upload = null;
    target.iv_avatar = null;
    target.iv_vip = null;
    target.openvip = null;
  }
}
