/*
 * A linear layout that plays a fade-in and slide-up entrance when asked. Both constructors build
 * the same animation set once. playEntranceAnimation, called by the splash screen, makes the view
 * visible and starts that set.
 */
package com.box.assistant.gdt.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.box.assistant.util.DisplayUtil;

public class LauncherButtomLinearlayout extends LinearLayout {
    private int translateDistance = 0;
    /**
     * Built once in initAnimations and reused on each playEntranceAnimation call; true makes its
     * child animations share one interpolator.
     */
    AnimationSet animationSet =new AnimationSet(true);

    public LauncherButtomLinearlayout(Context context) {
        super(context);
        initAnimations(context);
    }

    public LauncherButtomLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        translateDistance = DisplayUtil.dpToPx(context,15.0f);
        //初始化渐变动画和位移动画这2个动画。

        AlphaAnimation alphaAnimation =new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(1300);
        animationSet.addAnimation(alphaAnimation);

        // Moves the view from translateDistance below its place up to its place, with no
        // horizontal motion.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,translateDistance,0);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        // Delays the whole set by 100 ms, so the fade ends 1400 ms after start and the slide ends
        // at 1100 ms.
        animationSet.setStartOffset(100);

    }

    public void playEntranceAnimation() {
        this.setVisibility(VISIBLE);
        this.startAnimation(animationSet);
    }

}
