/*
 * Binds the views of a game-search screen to fields of SearchGameActivity and routes clicks on
 * three buttons to that activity's onClick. The constructor stores both typed fields and the raw
 * button views, and unbind() uses the raw views later to detach the listeners. unbind() must
 * follow construction exactly once. A second call throws.
 */
package com.box.assistant.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchGameActivity_ViewBinding implements Unbinder {
    private SearchGameActivity activity;
    /**
     * Raw button views are kept only so unbind() can remove the listeners it installed.
     */
    private View backButtonView;
    private View searchButtonView;
    private View cleanButtonView;

    @UiThread
    public SearchGameActivity_ViewBinding(SearchGameActivity activity, View view) {
        this.activity = activity;
        // Uses two steps, a plain lookup and then a cast, because the untyped view is needed both
        // for the listener and for unbind(). The description text also names onClick for error
        // messages.
        View view2 = Utils.findRequiredView(view, R.id.iv_btn_back, "field 'btn_back' and method 'onClick'");
        this.activity.btn_back = Utils.castView(view2, R.id.iv_btn_back, "field 'btn_back'", ImageView.class);
        this.backButtonView = view2;
        // Every button forwards to the same activity.onClick with the clicked view, so the
        // activity tells buttons apart by the view it gets. The debouncing base class drops clicks
        // that come in quick succession. The listener captures the constructor parameter, not the
        // member that unbind() nulls.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        // view2 is reused for each button. Its value is copied into the matching field before the
        // next lookup overwrites it.
        view2 = Utils.findRequiredView(view, R.id.tv_btn_search, "field 'btn_search' and method 'onClick'");
        this.activity.btn_search = Utils.castView(view2, R.id.tv_btn_search, "field 'btn_search'", TextView.class);
        this.searchButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.tv_btn_clean, "field 'btn_clean' and method 'onClick'");
        this.activity.btn_clean = Utils.castView(view2, R.id.tv_btn_clean, "field 'btn_clean'", TextView.class);
        this.cleanButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        // The remaining views are bound as fields only and get no listener, so clicks on them are
        // handled by the activity itself if at all.
        this.activity.search_word_editText = Utils.findRequiredViewAsType(view, R.id.actv_editor_search, "field 'search_word_editText'", AutoCompleteTextView.class);
        this.activity.lv_history = Utils.findRequiredViewAsType(view, R.id.lv_history, "field 'lv_history'", ListView.class);
        this.activity.ll_history = Utils.findRequiredViewAsType(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        this.activity.rl_search = Utils.findRequiredViewAsType(view, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
        this.activity.lv_suggest = Utils.findRequiredViewAsType(view, R.id.lv_suggest, "field 'lv_suggest'", ListView.class);
        this.activity.tv_hot_search = Utils.findRequiredViewAsType(view, R.id.tv_hot_search, "field 'tv_hot_search'", TextView.class);
        // The type check here is against the external flow-layout class, so the layout must
        // declare that exact widget.
        this.activity.tfl_tags = Utils.findRequiredViewAsType(view, R.id.tfl_tags, "field 'tfl_tags'", TagFlowLayout.class);
        this.activity.gdt_banner = Utils.findRequiredViewAsType(view, R.id.gdt_banner, "field 'gdt_banner'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy lets the member be nulled before the activity fields are cleared through it.
        SearchGameActivity activity = this.activity;
        if (activity == null) {
            // Thrown on a repeated unbind, because the member is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.btn_back = null;
        activity.btn_search = null;
        activity.btn_clean = null;
        activity.search_word_editText = null;
        activity.lv_history = null;
        activity.ll_history = null;
        activity.rl_search = null;
        activity.lv_suggest = null;
        activity.tv_hot_search = null;
        activity.tfl_tags = null;
        activity.gdt_banner = null;
        // The button views are non-null here, since a finished constructor set all three. Removing
        // the listeners stops a later click from reaching an activity whose fields are now null.
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.searchButtonView.setOnClickListener(null);
        this.searchButtonView = null;
        this.cleanButtonView.setOnClickListener(null);
        this.cleanButtonView = null;
    }
}
