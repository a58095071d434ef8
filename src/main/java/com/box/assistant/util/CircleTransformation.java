/*
 * Picasso transformation that crops a bitmap to a centered square of its shorter side and paints
 * it as a circle.
 */
package com.box.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 *设置圆形图片
 */

public class CircleTransformation  implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets of the centered square. Example: a 200x100 source gives size 100, x 50 and y 0,
        // so the shader is shifted left by 50 and columns 50 to 149 fill the circle.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // 平移着色器，使图片居中裁剪
        BitmapShader shader = new BitmapShader(source,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        canvas.drawOval(new RectF(0, 0, size, size), paint);

        // The source is recycled because a new bitmap is returned in its place.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Constant key, so Picasso treats every use of this transformation as the same one when
        // building cache keys.
        return "circleImage";
    }
}
