/*
 * Base for ripple shapes: prepare sets up a shared Paint and draw paints one ripple from its
 * arguments, whose color and strokeWidth are separate from the fields set here.
 */
package com.syvelio.ui.view.ripple.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class RippleShape {

    protected int strokeWidth, color;

    public void setColor(int color) {
        this.color = color;
    }

    public abstract void prepare(Context context, Paint paint);

    public abstract void draw(Canvas canvas, int cx, int cy, float radius, int color, int strokeWidth, Paint paint);

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }
}
