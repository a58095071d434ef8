/*
 * Connects the ranking fragment to its layout. The constructor fills the tab bar, pager, search
 * hint and badge dot fields and routes clicks on the QQ, download and search rows to clickView.
 * unbind clears those fields and removes the three listeners, and it throws if called a second
 * time.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RankFragment_ViewBinding implements Unbinder {
    private RankFragment target;

    /**
     * These views have no fragment field and are kept only so that unbind can detach their
     * listeners.
     */
    private View joinQqView;

    private View downloadView;

    private View searchView;

    @UiThread
    public RankFragment_ViewBinding(final RankFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails immediately when the layout lacks the id or holds a different
        // view type.
        target.tl_tablayout = Utils.findRequiredViewAsType(source, R.id.tl_tablayout, "field 'tl_tablayout'", TabLayout.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
        target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tv_search_hint'", TextView.class);
        target.title_badge_dot = Utils.findRequiredViewAsType(source, R.id.title_badge_dot, "field 'title_badge_dot'", ImageView.class);
        // The three rows share one handler: each debounced click calls clickView, which tells them
        // apart by view id.
        view = Utils.findRequiredView(source, R.id.ll_join_qq, "method 'clickView'");
        joinQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_download, "method 'clickView'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'clickView'");
        searchView = view;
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
        RankFragment target = this.target;
        // The reference is cleared before any work, so a second unbind call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tl_tablayout = null;
        target.vp_content = null;
        target.tv_search_hint = null;
        target.title_badge_dot = null;

        // Removing the listeners releases the fragment captured by the anonymous handlers.
        joinQqView.setOnClickListener(null);
        joinQqView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
