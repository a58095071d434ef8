/*
 * A text-view button that paints its own rounded background and label according to a numeric
 * state. State 0 shows currentText on a solid fill. States 1 and 2 fill the track colour from the
 * left in proportion to progress, and the label changes colour exactly where the fill edge crosses
 * it. States 3 to 5 show fixed labels. setProgressText sets a target percentage, and a 400 ms
 * animator moves progress toward it, which drawButton turns into the fill width. setState starts
 * three looping ball animators on entering state 3 and ends them on leaving it; state, progress
 * and text are kept across restores through SavedState.
 */
package com.box.assistant.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.box.assistant.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProgressButton extends AppCompatTextView {
    private static final String TAG = "-->>" + ProgressButton.class.getSimpleName();
    /**
     * Drawing mode read by drawButton: 0 is plain text, 1 and 2 show a progress fill, 3 to 5 show
     * fixed labels; any other value draws nothing in drawButton.
     */
    private int state;
    private int backgroundColor;
    /**
     * Colour of the unfilled part in states 1 and 2, and the label colour in state 3.
     */
    private int trackColor;
    /**
     * Label colour over the unfilled track; textCoverColor is used over the fill and in states 0,
     * 4 and 5.
     */
    private int textColor;
    private int textCoverColor;
    private int accentColor;
    private float borderWidth;
    private int maxProgress;
    private int minProgress;
    /**
     * Value currently drawn, moved toward progressPercent by progressAnimator; the fill fraction
     * is progress / maxProgress.
     */
    private float progress;
    private float progressRatio;
    private float buttonRadius;
    private Paint paint;
    private volatile Paint textPaint;
    private CharSequence currentText;
    private LinearGradient gradient;
    private float textSize;
    private boolean showBorder;
    private ValueAnimator progressAnimator;// 逐渐变化动画
    private RectF rect;
    /**
     * 1 selects the fading balls; any other value selects the bouncing balls.
     */
    private int ballStyle = 2; // 小球动画样式
    private float progressPercent; // 目标百分比
    /**
     * Highest value accepted by setProgressText since reset; equal or lower values leave the
     * target unchanged, so the fill does not move backward.
     */
    private float peakProgress; // 初始化为最低百分比, 变涨动画时使用
    private float ballSpacing = 4f;
    private float bounceHeight = 6f;
    private float textX;
    /**
     * Baseline from the last drawButton; createBounceAnimators reads it once as the resting height
     * of the bounce.
     */
    private float textY;
    /**
     * Three looping animators built by setBallStyle; started on entering state 3, or on attach
     * while in state 3, and ended on leaving that state or on detach.
     */
    private ArrayList<ValueAnimator> ballAnimators;
    /**
     * For example, 7 formats as "7.00" and 0.5 as "0.50".
     */
    DecimalFormat percentFormat = new DecimalFormat("#0.00"); //百分比格式，后缀不足2位的用0填补


    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Skipped in the layout editor, where onDraw also returns early. The order matters: reset
     * sizes textPaint with the textSize read by initAttributes, and initAnimation runs last.
     */
    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initAttributes(context, attrs);
            reset();
            initAnimation();
        }
    }

    public int getmBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Does not invalidate, so the new colour shows on the next redraw.
     */
    public void setmBackgroundColor(int mBackgroundColor) {
        this.backgroundColor = mBackgroundColor;
    }

    /**
     * Reads the ProgressButton styleable with defaults. textColor defaults to the background
     * colour, and the radius default of 5 is in pixels, while the text size and border width
     * defaults are converted from dp.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //定义自定义属性
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            backgroundColor = arr.getColor(R.styleable.ProgressButton_pb_backgroundColor, Color.parseColor("#FF3000"));
            trackColor = arr.getColor(R.styleable.ProgressButton_pb_trackColor, Color.parseColor("#FFFFFF"));
            accentColor = arr.getColor(R.styleable.ProgressButton_pb_accentColor, Color.parseColor("#1ea7e6"));
            buttonRadius = arr.getDimension(R.styleable.ProgressButton_pb_radius, 5);
            textColor = arr.getColor(R.styleable.ProgressButton_pb_textColor, backgroundColor);
            textSize = arr.getDimension(R.styleable.ProgressButton_pb_textSize, dpToPx(20));
            textCoverColor = arr.getColor(R.styleable.ProgressButton_pb_textCoverColor, Color.WHITE);
            borderWidth = arr.getDimension(R.styleable.ProgressButton_pb_borderWidth, dpToPx(1));
            ballStyle = arr.getInt(R.styleable.ProgressButton_pb_ballStyle, 2);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            arr.recycle();
        }
    }

    /**
     * Returns to state 0 with zero progress, target and peak, ends a running fill animation, and
     * builds fresh paints using the current textSize.
     */
    public void reset() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        maxProgress = 100;
        minProgress = 0;
        progress = 0;
        progressPercent = 0;
        progressRatio = 0;
        peakProgress = 0;
        showBorder = false;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // setLayerType exists only from API 11; it puts the whole view on a software layer, with
        // textPaint as the layer paint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }
        state = 0;
        rect = new RectF();
        invalidate();
    }


    /**
     * Builds the fill animator once. Each frame moves progress by the animated fraction of the
     * remaining gap: progress 20, target 60 and fraction 0.5 give 40, and the next frame works
     * from 40. Progress reaches the target when the fraction hits 1 at 400 ms, and a new target
     * set mid-run is picked up by the frames that follow.
     */
    private void initAnimation() {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
            //属性值从0变化到1时，每次更新progress位置
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float raise = (float) animation.getAnimatedValue();
                    progress = progress + ((progressPercent - progress) * raise);
                    invalidate();
                }
            });
        }

        // Builds the ball animators for the style read from the attributes; they are not started
        // here.
        setBallStyle(ballStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //预览模式不绘制
        if (isInEditMode()) {
            return;
        }
        Log.d("<<", "ondraw 被调用");
        drawFrame(canvas);
    }

    /**
     * Delegates to drawButton, which paints everything for the current state.
     */
    private void drawFrame(Canvas canvas) {
        drawButton(canvas);
    }

    /**
     * 背景层
     *
     * @param canvas
     */
    private void drawButton(Canvas canvas) {
        // 加边框
        rect.left = showBorder ? borderWidth : 0;
        // When the border is shown, the rectangle is inset by borderWidth on each side so the
        // stroke sits inside the view; for example, width 300 and border 3 give a rect from 3 to
        // 297.
        rect.top = showBorder ? borderWidth : 0;
        rect.right = getWidth() - (showBorder ? borderWidth : 0);
        rect.bottom = getMeasuredHeight() - (showBorder ? borderWidth : 0);
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(backgroundColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // Centres the text vertically: ascent is negative and descent positive, so subtracting
        // their average from half the height puts the middle of the glyphs on the centre line. For
        // example, height 100, ascent -40 and descent 10 give 50 - (5 - 20) = 65.
        float baseline = canvas.getHeight() / 2 - (textPaint.descent() / 2 + textPaint.ascent() / 2);
        // Null text is drawn as empty, so the toString calls below cannot fail.
        if (currentText == null) {
            currentText = "";
        }

        float progressTextWidth = textPaint.measureText(currentText.toString());
        textY = baseline;
        textX = (getMeasuredWidth() + progressTextWidth) / 2;
        // Clears any gradient left from the previous frame before the state picks its colours.
        textPaint.setShader(null);
        switch (state) {
            // Solid background with currentText centred in textCoverColor.
            case 0:
                paint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - progressTextWidth) / 2, baseline, textPaint);
                break;
            //下载中的
            case 1:
                // Fraction of the range measured from zero, without subtracting minProgress;
                // progress 30 with max 100 gives 0.3, so on a 300 px button with no border the
                // fill ends at 90 px.
                progressRatio = progress / (maxProgress + 0.0f);
                paint.setColor(trackColor);
                canvas.save();
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                // SRC_ATOP paints the fill only where the rounded track is already drawn, so the
                // fill keeps the rounded corners.
                PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                paint.setColor(backgroundColor);
                paint.setXfermode(mode);
                float sc = rect.right * progressRatio;
                canvas.drawRect(rect.left, rect.top, sc, rect.bottom, paint);
                canvas.restore();
                // Clears the xfermode so later draws with this paint blend normally.
                paint.setXfermode(null);

                float x = getMeasuredWidth() * progressRatio; //动画移动距离
                //文字起始位置
                float leftStartX = getMeasuredWidth() / 2 - progressTextWidth / 2;
                //文字结束位置
                float rightStartX = getMeasuredWidth() / 2 + progressTextWidth / 2;
                // Fraction of the label's width that the fill edge has crossed; for example, width
                // 300, label 100 and fill edge at 170 give (50 - 150 + 170) / 100 = 0.7.
                float offsetX = (progressTextWidth / 2 - getMeasuredWidth() / 2 + x) / progressTextWidth;
                // Three cases: the fill ends before the label, inside it, or past it.
                if (x <= leftStartX) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (leftStartX < x && x <= rightStartX) {
                    // Two colour stops 0.001 apart make a hard edge: the label is in the cover
                    // colour left of the fill edge and in the text colour right of it, and CLAMP
                    // extends each colour out to its side.
                    gradient = new LinearGradient((getMeasuredWidth() - progressTextWidth) / 2, 0, (getMeasuredWidth() + progressTextWidth) / 2, 0, new int[]{textCoverColor, textColor}, new float[]{offsetX, offsetX + 0.001f}, Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(gradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                }
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - progressTextWidth) / 2, baseline, textPaint);
                break;
            // Same fill as state 1, but the label is a fixed string instead of currentText; it is
            // measured separately so the colour split is computed for that string.
            case 2:
                progressRatio = progress / (maxProgress + 0.0f);
                paint.setColor(trackColor);
                canvas.save();
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                PorterDuffXfermode porterDuffXfermode2 = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                paint.setColor(backgroundColor);
                paint.setXfermode(porterDuffXfermode2);
                float sc2 = rect.right * progressRatio;
                canvas.drawRect(rect.left, rect.top, sc2, rect.bottom, paint);
                canvas.restore();
                paint.setXfermode(null);
                String content2 = "继续下载";
                float progressTextWidth2 = textPaint.measureText(content2);
                float x2 = getMeasuredWidth() * progressRatio;
                float start2 = getMeasuredWidth() / 2 - progressTextWidth2 / 2;
                float end2 = getMeasuredWidth() / 2 + progressTextWidth2 / 2;
                float offsetX2 = (progressTextWidth2 / 2 - getMeasuredWidth() / 2 + x2) / progressTextWidth2;
                if (x2 <= start2) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (start2 < x2 && x2 <= end2) {
                    gradient = new LinearGradient((getMeasuredWidth() - progressTextWidth2) / 2, 0, (getMeasuredWidth() + progressTextWidth2) / 2, 0, new int[]{textCoverColor, textColor}, new float[]{offsetX2, offsetX2 + 0.001f}, Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(gradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                }
                canvas.drawText(content2, (getMeasuredWidth() - progressTextWidth2) / 2, baseline, textPaint);
                break;
            // Solid background with a fixed label drawn in the track colour.
            case 3:
                paint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                String content3 = "打 开";
                float progressTextWidth3 = textPaint.measureText(content3);
                textPaint.setColor(trackColor);
                canvas.drawText(content3, (getMeasuredWidth() - progressTextWidth3) / 2, baseline, textPaint);
                break;
            // States 4 and 5 draw their fixed labels in textCoverColor on the solid background.
            case 4:
                paint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                String content4 = "安装中";
                float progressTextWidth4 = textPaint.measureText(content4);
                textPaint.setColor(textCoverColor);
                canvas.drawText(content4, (getWidth() - progressTextWidth4) / 2, baseline, textPaint);
                break;
            case 5:
                paint.setColor(backgroundColor);
                canvas.drawRoundRect(rect, buttonRadius, buttonRadius, paint);
                String content5 = "升 级";
                float progressTextWidth5 = textPaint.measureText(content5);
                textPaint.setColor(textCoverColor);
                canvas.drawText(content5, (getMeasuredWidth() - progressTextWidth5) / 2, baseline, textPaint);
                break;
            default:
                break;
        }
    }

    /**
     * Starts only animators that are not already running, so repeated calls from attach and
     * setState do not restart them; their start delays stagger the three balls.
     */
    private void startBallAnimators() {
        if (ballAnimators != null) {
            for (ValueAnimator animator : ballAnimators) {
                if (animator != null && !animator.isRunning()) {
                    animator.start();
                }
            }
        }
    }

    /**
     * Ends only animators that have started; end jumps each one to its final value.
     */
    private void stopBallAnimators() {
        if (ballAnimators != null) {
            for (ValueAnimator animator : ballAnimators) {
                if (animator != null && animator.isStarted()) {
                    animator.end();
                }
            }
        }
    }

    /**
     * Per-ball alpha written by the fading animators, starting fully opaque.
     */
    private float[] ballAlphas = new float[]{1, 1, 1};

    /**
     * Three endless 750 ms loops that fade alpha from 1 to 0.3 and back, delayed 120, 240 and 360
     * ms so the balls pulse in turn; postInvalidate requests a redraw from any thread.
     */
    public ArrayList<ValueAnimator> createBallAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delay = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // Copy of i for the listener to capture, since an inner class needs an effectively
            // final value.
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delay[i]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ballAlphas[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }

    /**
     * Per-ball vertical position written by the bounce animators; 0 until they run.
     */
    private float[] ballOffsets = new float[3];

    /**
     * Three endless 600 ms loops that move from textY up by twice bounceHeight and back; textY 60
     * with bounceHeight 6 goes 60, 48, 60. Delays of 70, 140 and 210 ms offset the balls, and
     * textY is read only here, so later baseline changes do not move them.
     */
    public ArrayList<ValueAnimator> createBounceAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delay = {70, 140, 210};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(textY, textY - bounceHeight * 2, textY);
            animator.setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delay[i]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ballOffsets[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(animator);
        }
        return animators;
    }

    public int getState() {
        return state;
    }

    /**
     * Resumes the ball loops when the view is attached again while in state 3, pairing with the
     * stop on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == 3) {
            startBallAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the loops before detaching so they stop posting redraws for a view that is off
        // screen.
        stopBallAnimators();
        super.onDetachedFromWindow();
    }

    /**
     * Only a real change redraws and toggles the ball loops; setting the same state again does
     * nothing.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
            if (state == 3) {
                startBallAnimators();
            } else {
                stopBallAnimators();
            }
        }
    }

    /**
     * Used as the label in states 0 and 1; setProgressText overwrites it.
     */
    public void setCurrentText(CharSequence text) {
        this.currentText = text;
        invalidate();
    }

    /**
     * Accepts newProgress only when it lies within min..max and above peakProgress: it becomes the
     * target, and the animator starts if it is idle. A value below min sets progress and target to
     * 0, and a value above max sets both to 100 without animating; an in-range value at or below
     * the peak keeps the old target. The label is always the title plus the target, so "Loading "
     * with 42.5 gives "Loading 42.50%".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setProgressText(String title, float newProgress) {
        if (newProgress >= minProgress && newProgress <= maxProgress && newProgress > peakProgress) {
            peakProgress = newProgress;
            progressPercent = newProgress;
            if (progressAnimator != null && !progressAnimator.isRunning()) {
                progressAnimator.start();
            }
        } else if (newProgress < minProgress) {
            progress = 0;
            progressPercent = 0;
        } else if (newProgress > maxProgress) {
            progress = 100;
            progressPercent = 100;
        }
        currentText = title + percentFormat.format(progressPercent) + "%";
        invalidate();
    }

    /**
     * As setProgressText(title, newProgress), but the fill starts from lastProgress, the value this
     * row drew before, so a rebound row animates from there.
     */
    public void setProgressText(String title, float newProgress, float lastProgress) {
        // Set before delegating, so the animation's first frame starts from lastProgress; progress
        // becomes lastProgress even when newProgress is not accepted.
        progress = lastProgress;
        setProgressText(title, newProgress);
    }


    /**
     * Set the animation style
     *
     * @param style
     */
    private void setBallStyle(int style) {
        ballStyle = style;
        // Any value other than 1 selects the bounce animators.
        if (style == 1) {
            ballAnimators = createBallAnimators();
        } else {
            ballAnimators = createBounceAnimators();
        }
    }


    /**
     * Takes effect on the next redraw, since this setter does not invalidate.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Takes dp and stores pixels; getBorderWidth returns the pixel value.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = dpToPx(borderWidth);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the drawn value directly without changing the target or the peak; a running fill
     * animation keeps pulling it toward the target.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public void setButtonRadius(float buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Overrides TextView's method and only stores the colour for drawButton, leaving the
     * TextView's own text colour unchanged.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * maxProgress bounds setProgressText and is also the divisor for the fill fraction in
     * drawButton.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built below. The target and peak are not saved, so after a
        // restore setProgressText accepts any in-range value again.
        SavedState savedState = (SavedState) state;
        // Hands the wrapped parent state back so TextView restores its own data.
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        this.progress = savedState.progress;
        this.currentText = savedState.text;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves state, progress and the text converted to a String; null text stays null.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState, progress, state, currentText == null ? null : currentText.toString());
        return ss;
    }

    /**
     * dp转换成px
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        // Truncates toward zero: 1 dp at density 1.5 gives 1 px, and 20 dp gives 30 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }


    /**
     * The Parcel fields are written and read in the same order (progress, state, text); changing
     * one side without the other corrupts the restore.
     */
    public static class SavedState extends BaseSavedState {
        private float progress;
        private int state;
        private String text;

        public SavedState(Parcelable superState, float progress, int state, String text) {
            super(superState);
            this.progress = progress;
            this.state = state;
            this.text = text;
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readFloat();
            this.state = in.readInt();
            this.text = in.readString();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.progress);
            out.writeInt(this.state);
            out.writeString(this.text);
        }

        /**
         * Required by Parcelable; the framework uses it to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
