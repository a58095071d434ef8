package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    private int mLoadMoreStatus = 1;

    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int mode) {
        this.mLoadMoreStatus = mode;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    // State 1 passes false for all three views; states 2 to 4 pass true for the first, second or third view.
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case 1:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 2:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 3:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case 4:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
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

    @IdRes
    protected abstract int getLoadEndViewId();
}
