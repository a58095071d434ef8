/*
 * ButterKnife binder for BindPhoneActivity: the constructor looks up each bound id in source and
 * assigns the view to its field, and unbind clears those fields again.
 */
package com.box.assistant.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity activity;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws if the id is absent or of another type; the string names
        // the field in that error.
        target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_phone_number'", EditText.class);
        target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
        target.btn_getCode = Utils.findRequiredViewAsType(source, R.id.btn_getCode, "field 'btn_getCode'", Button.class);
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.btn_phonebind = Utils.findRequiredViewAsType(source, R.id.btn_phonebind, "field 'btn_phonebind'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.activity;
        // A second unbind throws because the first call cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.et_phone_number = null;
        target.et_verifyCode = null;
        target.btn_getCode = null;
        target.back = null;
        target.btn_phonebind = null;
    }
}
