package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for SlantedTextView (com.haozhang.lib; the library is not served here): a corner label drawn
 * as a slanted band across the view's top-right corner, with its text along the band.
 */
public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        bandPaint.setColor(Color.parseColor("#FF5722"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float bandWidth = Math.min(w, h) / 3f;
        // The band runs from the top edge to the right edge, bandWidth thick.
        band.reset();
        band.moveTo(w - h + 0f, 0);
        band.lineTo(w - h + bandWidth, 0);
        band.lineTo(w, h - bandWidth);
        band.lineTo(w, h);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        float cx = w - h / 2f + bandWidth / 2f * 0.7071f;
        float cy = h / 2f - bandWidth / 2f * 0.7071f;
        canvas.rotate(45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
