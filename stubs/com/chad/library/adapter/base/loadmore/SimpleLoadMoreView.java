package com.chad.library.adapter.base.loadmore;

import com.box.assistant.R;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x's SimpleLoadMoreView (the library is not served here):
 * the load-more row layout with its loading, failed and end views.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
