package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    private int a = 1;

    private boolean b = false;

    public void a(int mode) {
        this.a = mode;
    }

    public int a() {
        return a;
    }

    // State 1 passes false for all three views; states 2 to 4 pass true for the first, second or third view.
    public void a(BaseViewHolder holder) {
        switch (a) {
            case 1:
                a(holder, false);
                b(holder, false);
                c(holder, false);
                break;
            case 2:
                a(holder, true);
                b(holder, false);
                c(holder, false);
                break;
            case 3:
                a(holder, false);
                b(holder, true);
                c(holder, false);
                break;
            case 4:
                a(holder, false);
                b(holder, false);
                c(holder, true);
                break;
            default:
                break;
        }
    }

    private void a(BaseViewHolder holder, boolean selected) {
        holder.setGone(d(), selected);
    }

    private void b(BaseViewHolder holder, boolean selected) {
        holder.setGone(e(), selected);
    }

    // The third view is optional; 0 means there is none.
    private void c(BaseViewHolder holder, boolean selected) {
        int tertiaryViewId = f();
        if (tertiaryViewId != 0) {
            holder.setGone(tertiaryViewId, selected);
        }
    }

    public final void a(boolean flag) {
        this.b = flag;
    }

    // Always true when there is no third view.
    public final boolean b() {
        if (f() == 0) {
            return true;
        } else {
            return b;
        }
    }


    @LayoutRes
    public abstract int c();

    @IdRes
    protected abstract int d();

    @IdRes
    protected abstract int e();

    @IdRes
    protected abstract int f();
}
