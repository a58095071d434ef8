/*
 * Connects the personal profile fragment to its inflated layout: the constructor finds each
 * required child view, stores it in the fragment's fields, and routes clicks on the VIP recharge
 * row, the login header and the settings icon to the fragment's clickView. unbind reverses this
 * once: it clears the fields, detaches the three click listeners and drops its own reference to
 * the fragment.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class PersonalProfileFragment_ViewBinding implements Unbinder {
    private PersonalProfileFragment target;

    /**
     * Each clickable view is kept here only so that unbind can detach its listener later, because
     * the login header and the settings icon have no field on the fragment.
     */
    private View vipRechargeView;

    private View profileLoginView;

    private View settingView;

    @UiThread
    public PersonalProfileFragment_ViewBinding(final PersonalProfileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once if the layout lacks the id or the view has another
        // type, so a renamed layout id breaks here and not on a later null.
        target.rv_function_list = Utils.findRequiredViewAsType(source, R.id.rv_function_list, "field 'rv_function_list'", RecyclerView.class);
        target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
        target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
        target.tv_user_boxid = Utils.findRequiredViewAsType(source, R.id.tv_user_boxid, "field 'tv_user_boxid'", TextView.class);
        target.tv_vip_excess_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_excess_time, "field 'tv_vip_excess_time'", TextView.class);
        target.tv_gross_amount = Utils.findRequiredViewAsType(source, R.id.tv_gross_amount, "field 'tv_gross_amount'", TextView.class);
        // One lookup serves both the fragment field and the click handler, so the LinearLayout
        // cast is applied to the same view that gets the listener.
        view = Utils.findRequiredView(source, R.id.ll_vip_recharge, "field 'll_vip_recharge' and method 'clickView'");
        target.ll_vip_recharge = Utils.castView(view, R.id.ll_vip_recharge, "field 'll_vip_recharge'", LinearLayout.class);
        vipRechargeView = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops a repeat click that
        // arrives before the previous one has finished being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.tv_vip_entrance = Utils.findRequiredViewAsType(source, R.id.tv_vip_entrance, "field 'tv_vip_entrance'", TextView.class);
        target.iv_crown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'iv_crown'", ImageView.class);
        // The login header is bound only for clicks, so the fragment keeps no reference to it.
        view = Utils.findRequiredView(source, R.id.rl_personal_profile_login, "method 'clickView'");
        profileLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'clickView'");
        settingView = view;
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
        // The target is read into a local and the field is cleared first, so a second unbind call
        // finds null and throws instead of clearing twice.
        PersonalProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_function_list = null;
        target.iv_user_avatar = null;
        target.tv_user_nickname = null;
        target.tv_user_boxid = null;
        target.tv_vip_excess_time = null;
        target.tv_gross_amount = null;
        target.ll_vip_recharge = null;
        target.tv_vip_entrance = null;
        target.iv_crown = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // click handlers after the view is gone.
        vipRechargeView.setOnClickListener(null);
        vipRechargeView = null;
        profileLoginView.setOnClickListener(null);
        profileLoginView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
