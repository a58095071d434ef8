package com.game.boxzs.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An app icon that is dimmed while its app is being added; the undone part of a ring shows the
 * progress, and at 100 the icon is shown plain.
 */
public class LauncherIconView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private ValueAnimator animator;
    private int progress = 100;

    public LauncherIconView(Context context) {
        this(context, null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress in percent, moving there over a short time when animate is set. */
    public void setProgress(int percent, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = percent;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofInt(progress, percent);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            progress = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            float size = Math.max(getWidth(), getHeight());
            arc.set(getWidth() / 2f - size, getHeight() / 2f - size, getWidth() / 2f + size, getHeight() / 2f + size);
            canvas.drawArc(arc, -90 + 360 * progress / 100f, 360 * (100 - progress) / 100f, true, maskPaint);
        }
    }
}
