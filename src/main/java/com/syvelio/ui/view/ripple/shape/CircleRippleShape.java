/*
 * Draws a ripple as a circle at the given center and radius, setting the Paint's color on each
 * call; prepare changes nothing.
 */
package com.syvelio.ui.view.ripple.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleRippleShape extends RippleShape {

    @Override
    public void prepare(Context context, Paint paint) {

    }

    @Override
    public void draw(Canvas canvas, int cx, int cy, float radius, int color, int strokeWidth, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
