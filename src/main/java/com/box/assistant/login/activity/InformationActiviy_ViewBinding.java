/*
 * Binds twelve views of the InformationActiviy layout into the activity's fields and clears them
 * again in unbind. No listeners are attached, so unbind only has to null the fields. Every lookup
 * is required and throws if its id is missing from source or, for typed lookups, if the view has
 * another class.
 */
package com.box.assistant.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class InformationActiviy_ViewBinding implements Unbinder {
  private InformationActiviy target;

  @UiThread
  public InformationActiviy_ViewBinding(InformationActiviy target, View source) {
    this.target = target;

    // img_back is bound as a plain View, so the activity gets no narrower type for it.
    target.img_back = Utils.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", ImageView.class);
    target.info_sex = Utils.findRequiredViewAsType(source, R.id.info_sex, "field 'info_sex'", TextView.class);
    target.info_birthday = Utils.findRequiredViewAsType(source, R.id.info_birthday, "field 'info_birthday'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", TextView.class);
    target.info_bindinfo = Utils.findRequiredViewAsType(source, R.id.info_bindinfo, "field 'info_bindinfo'", TextView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.rl_nickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rl_nickname'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.rl_birthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    target.rl_bind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rl_bind'", RelativeLayout.class);
    // et_info_nickname is cast to TextView, which an EditText in the layout also satisfies because
    // it extends TextView.
    target.et_info_nickname = Utils.findRequiredViewAsType(source, R.id.et_info_nickname, "field 'et_info_nickname'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying and then nulling target makes a repeated unbind throw instead of silently
    // succeeding.
    InformationActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.head_icon = null;
    target.info_sex = null;
    target.info_birthday = null;
    target.btn_save = null;
    target.info_bindinfo = null;
    target.rl_head = null;
    target.rl_nickname = null;
    target.rl_sex = null;
    target.rl_birthday = null;
    target.rl_bind = null;
    target.et_info_nickname = null;
  }
}
