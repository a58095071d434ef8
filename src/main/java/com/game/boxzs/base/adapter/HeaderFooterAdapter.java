/*
 * Wraps another RecyclerView adapter and adds an optional header at position 0 and an optional
 * footer at the last position. When a header exists, every wrapped position shifts by one.
 * getItemCount, getItemViewType and onBindViewHolder translate outer positions into wrapped ones,
 * while onCreateViewHolder returns the stored header or footer view directly. On attach, the
 * adapter reads the RecyclerView's layout manager so that grid and staggered layouts can stretch
 * the header and footer across the full width.
 */
package com.game.boxzs.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为adapter增加HeaderView和FooterView
 *
 */
public class HeaderFooterAdapter extends AdapterWrapper {

    /**
     * Negative types mark the extra rows, so the wrapped adapter must not return -1 or -2 as its
     * own view types.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private View headerView;
    private View footerView;

    /**
     * Captured in onAttachedToRecyclerView and read in onCreateViewHolder to decide whether
     * staggered layout params are needed.
     */
    private RecyclerView.LayoutManager layoutManager;

    public HeaderFooterAdapter(@NonNull RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * 为不同的LayoutManager配置宽度
     */
    private void configureSpanSize(final RecyclerView.LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Header and footer rows take every span and other rows take one; with 3 spans, a
            // header, 4 items and a footer, positions 0 and 5 get 3 and positions 1 to 4 get 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean header = (position == 0 && hasHeader());  //是头部
                    boolean footer = ((position == getItemCount() - 1) && hasFooter());//是底部
                    if (header || footer) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * 是否有HeaderView
     *
     * @return true代表有
     */
    private boolean hasHeader() {
        return headerView != null;
    }

    /**
     * 是否有FooterView
     *
     * @return true代表有
     */
    private boolean hasFooter() {
        return footerView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
        configureSpanSize(layoutManager);
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items with both views present give 12.
        int count = super.getItemCount();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Removes the header offset, so with a header, outer position 3 maps to wrapped position
        // 2.
        int itemViewType = super.getItemViewType(hasHeader() ? position - 1 : position);
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HEADER) {
            view = headerView;
        } else if (viewType == TYPE_FOOTER) {
            view = footerView;
        }
        if (view != null) {

            // Staggered grids need their own params with full span set, or the header or footer
            // would fill only one column; an existing width and height are kept.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams oldLayoutParams = view.getLayoutParams();

                StaggeredGridLayoutManager.LayoutParams newLayoutParams;
                if (oldLayoutParams != null) {
                    newLayoutParams = new StaggeredGridLayoutManager.LayoutParams(oldLayoutParams.width, oldLayoutParams.height);
                } else {
                    newLayoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                newLayoutParams.setFullSpan(true);
                view.setLayoutParams(newLayoutParams);
            }

            return new RecyclerView.ViewHolder(view) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no data, so they are never passed to the wrapped adapter.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        super.onBindViewHolder(holder, hasHeader() ? position - 1 : position);
    }

}
