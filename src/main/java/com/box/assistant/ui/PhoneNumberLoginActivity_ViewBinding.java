/*
 * Connects the phone-number login activity to its layout. The constructor fills the activity's
 * text, layout and input fields and routes clicks on the get-code row, the back button and the
 * login button to clickView. unbind clears those fields and detaches the three listeners; it may
 * run only once.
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

public class PhoneNumberLoginActivity_ViewBinding implements Unbinder {
    private PhoneNumberLoginActivity target;

    /**
     * The three clickable views are held so that unbind can remove their listeners; the back and
     * login views have no activity field.
     */
    private View getVerifyCodeView;

    private View leftBackView;

    private View loginView;

    @UiThread
    public PhoneNumberLoginActivity_ViewBinding(final PhoneNumberLoginActivity target, View source) {
        this.target = target;

        View view;
        target.tv_get_verify_code = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tv_get_verify_code'", TextView.class);
        // The get-code row is both a field and a click source, so one lookup is cast for the field
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.ll_get_verify_code, "field 'll_get_verify_code' and method 'clickView'");
        target.ll_get_verify_code = Utils.castView(view, R.id.ll_get_verify_code, "field 'll_get_verify_code'", LinearLayout.class);
        getVerifyCodeView = view;
        // Every click on these views goes through the debouncing listener and then into the single
        // clickView, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.et_phone_number = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
        target.et_verify_icon = Utils.findRequiredViewAsType(source, R.id.et_verify_icon, "field 'et_verify_icon'", EditText.class);
        // A missing back or login view fails here with the message naming clickView, because the
        // activity binds them only for clicks.
        view = Utils.findRequiredView(source, R.id.ll_left_back, "method 'clickView'");
        leftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickView'");
        loginView = view;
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
        PhoneNumberLoginActivity target = this.target;
        // Clearing the reference first makes a repeated unbind throw "Bindings already cleared."
        // rather than touch views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_get_verify_code = null;
        target.ll_get_verify_code = null;
        target.et_phone_number = null;
        target.et_verify_icon = null;

        // Detaching the listeners drops the anonymous handlers' hold on the activity.
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        leftBackView.setOnClickListener(null);
        leftBackView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
