package com.box.assistant.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a float from one value to another over a time, reporting each value and the end.
 */
public class ProgressAnimator {

    public interface AnimationUpdateListener {
        void onUpdate(float value);
    }

    public interface AnimationEndListener {
        void onEnd(Animator animation);
    }

    private final ValueAnimator animator = new ValueAnimator();
    private AnimationUpdateListener updateListener;
    private AnimationEndListener endListener;

    public ProgressAnimator() {
        animator.addUpdateListener(animation -> {
            if (updateListener != null) {
                updateListener.onUpdate((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEnd(animation);
                }
            }
        });
    }

    public void setAnimationParams(float from, float to, long duration) {
        animator.setFloatValues(from, to);
        animator.setDuration(duration);
    }

    public void setUpdateListener(AnimationUpdateListener listener) {
        updateListener = listener;
    }

    public void setEndListener(AnimationEndListener listener) {
        endListener = listener;
    }

    public void start() {
        animator.start();
    }
}
