/*
 * LinearLayout whose children may size themselves by percentages through a PercentLayoutHelper.
 * Inflated child attributes go through generateLayoutParams into the nested LayoutParams, which
 * keep the parsed percentage info. Each measure pass rewrites child params from those percentages,
 * and onLayout restores the declared values afterwards.
 */
package com.game.boxzs.base.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);


    public PercentLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Percentage attributes are parsed once here and handed to the helper on every
            // measure.
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Lets the helper read width and height, so a child can leave them out when a
            // percentage gives its size.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }

    @Override
    public PercentLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child params are temporarily replaced by sizes computed from the parent's measure specs
        // before the normal measure.
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures again when a percentage-sized child came out smaller than its content and the
        // helper switched it to wrap content.
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Undoes the changes made in onMeasure so the next pass starts from the declared values.
        percentHelper.restoreOriginalParams();
    }

}
