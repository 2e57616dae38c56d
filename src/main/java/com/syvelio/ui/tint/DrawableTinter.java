/*
 * Loads a drawable resource and returns a tinted, mutated copy, with the tint given either as a
 * colour resource id or as a packed colour int. Mutating after wrapping keeps the tint on the
 * returned drawable rather than on state shared with other drawables loaded from the same
 * resource.
 */
package com.syvelio.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTinter {

    public static Drawable tintWithResource(Context context, int drawableId, int colorId) {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableId)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));
        return drawable;
    }

    public static Drawable tintWithColor(Context context, int drawableId, @ColorInt  int color) {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableId)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        return drawable;
    }

}
