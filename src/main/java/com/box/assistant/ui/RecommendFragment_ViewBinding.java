/*
 * Connects the recommendation fragment to its layout. The constructor fills the fragment's two
 * lists, banner, pull-to-refresh container, search hint and badge dot, and routes clicks on the
 * QQ, download and search rows to clickView. unbind clears those six fields and detaches the three
 * listeners; after the first call, a second one throws.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.youth.banner.Banner;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    /**
     * Held only so that unbind can remove the listener, because the fragment keeps no field for
     * these rows.
     */
    private View joinQqView;

    private View downloadView;

    private View searchView;

    @UiThread
    public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type makes the required lookup fail here, before the
        // fragment uses any field.
        target.rv_today_recommend = Utils.findRequiredViewAsType(source, R.id.rv_today_recommend, "field 'rv_today_recommend'", RecyclerView.class);
        target.rv_category_list = Utils.findRequiredViewAsType(source, R.id.rv_category_list, "field 'rv_category_list'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.srl_pull = Utils.findRequiredViewAsType(source, R.id.srl_pull, "field 'srl_pull'", SwipeRefreshLayout.class);
        target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'tv_search_hint'", TextView.class);
        target.title_badge_dot = Utils.findRequiredViewAsType(source, R.id.title_badge_dot, "field 'title_badge_dot'", ImageView.class);
        // Every click goes through the debouncing listener into the fragment's single clickView,
        // which switches on the view id.
        view = Utils.findRequiredView(source, R.id.ll_join_qq, "method 'clickView'");
        joinQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        // The download row uses the same pattern as the QQ row: it is looked up for its click only
        // and its listener is kept in its own field.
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

    /**
     * Must run once per bind: it clears the fields and listeners so that the destroyed view no
     * longer reaches the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // Reading and clearing the target first turns a repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_today_recommend = null;
        target.rv_category_list = null;
        target.banner = null;
        target.srl_pull = null;
        target.tv_search_hint = null;
        target.title_badge_dot = null;

        // Setting each listener to null breaks the link from the views to the fragment captured by
        // the click handlers.
        joinQqView.setOnClickListener(null);
        joinQqView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
