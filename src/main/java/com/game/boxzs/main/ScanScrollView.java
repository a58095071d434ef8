/*
 * Scroll view that reports reaching its top or bottom edge to an optional listener. Edge state
 * lives in two flags. onOverScrolled sets them from the clamp flag, and on SDK levels below 9
 * onScrollChanged computes them from scroll offset, height, padding and the first child's height.
 * Either path then notifies, and the notification repeats on every callback while an edge flag
 * stays set.
 */
package com.game.boxzs.main;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScanScrollView extends ScrollView {

    private ScanScrollChangedListener listener;

    public ScanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at the top with no bottom reached; after any update, at most one flag is true.
     */
    private boolean atBottom = false, atTop = true;

    public interface ScanScrollChangedListener {
        void onScrollTop();
        void onScrollBottom();
    }

    public void setScanScrollChangedListener(ScanScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Top wins if both flags are set. Nothing is sent when there is no listener or neither edge is
     * reached.
     */
    private void notifyScrollEdge() {
        if (atTop) {
            if (listener != null) {
                listener.onScrollTop();
            }
        } else if (atBottom) {
            if (listener != null) {
                listener.onScrollBottom();
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // An offset of 0 can only be the top, so clampedY sets atTop there; a clamp at any other
        // offset is treated as the bottom.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atBottom = clampedY;
            atTop = false;
        }
        notifyScrollEdge();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (Build.VERSION.SDK_INT < 9) {
            final int scrollY = getScrollY();
            final int height = getHeight();

            if (scrollY == 0) {
                atTop = true;
                atBottom = false;
            } else if (scrollY + height - getPaddingTop() - getPaddingBottom()
                    == getChildAt(0).getHeight()) {
                atBottom = true;
                atTop = false;
            } else {
                atTop = false;
                atBottom = false;
            }
            notifyScrollEdge();
        }
    }
}
