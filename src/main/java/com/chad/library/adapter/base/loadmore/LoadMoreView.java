/*
 * Tracks the status of a load-more footer and turns it into one flag per child view on a
 * BaseViewHolder. Subclasses supply the layout and up to three view ids. convert reads the stored
 * status and passes each flag to the holder's setGone, so setLoadMoreStatus must be called before
 * convert for a new status to show. A separate end flag, read through isLoadEndMoreGone, is stored
 * apart from the status.
 */
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts at STATUS_DEFAULT, so calling convert before any setLoadMoreStatus passes false for
     * every view.
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;

    /**
     * Read only by isLoadEndMoreGone, and only when getLoadEndViewId is nonzero.
     */
    private boolean mLoadMoreEndGone = false;

    /**
     * Any int is accepted; a value outside 1 to 4 falls to the default branch in convert.
     */
    public void setLoadMoreStatus(int mode) {
        this.mLoadMoreStatus = mode;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    // STATUS_DEFAULT passes false for all three views; STATUS_LOADING, STATUS_FAIL and STATUS_END pass true
    // for the first, second or third view.
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_DEFAULT:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_LOADING:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_END:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            // An unknown status makes no setGone calls, so the views keep whatever the previous
            // convert call set.
            default:
                break;
        }
    }

    private void visibleLoading(BaseViewHolder holder, boolean selected) {
        holder.setGone(getLoadingViewId(), selected);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean selected) {
        holder.setGone(getLoadFailViewId(), selected);
    }

    // The third view is optional; 0 means there is none.
    private void visibleLoadEnd(BaseViewHolder holder, boolean selected) {
        int tertiaryViewId = getLoadEndViewId();
        if (tertiaryViewId != 0) {
            holder.setGone(tertiaryViewId, selected);
        }
    }

    public final void setLoadMoreEndGone(boolean flag) {
        this.mLoadMoreEndGone = flag;
    }

    // Always true when there is no third view.
    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        } else {
            return mLoadMoreEndGone;
        }
    }


    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * Returning 0 means no third view, which makes visibleLoadEnd skip it and makes
     * isLoadEndMoreGone return true.
     */
    @IdRes
    protected abstract int getLoadEndViewId();
}
