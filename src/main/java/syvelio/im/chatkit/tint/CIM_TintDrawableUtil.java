/*
 * Builds tinted drawables from drawable resources. Each method loads the drawable, wraps it with
 * DrawableCompat so the tint calls work through the support library, and calls mutate() so the
 * tint lands on this instance and not on other drawables sharing the same resource state. The
 * three methods differ only in where the tint comes from: a color resource id, a packed color int,
 * or a ready ColorStateList.
 */
package syvelio.im.chatkit.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;

public class CIM_TintDrawableUtil
{

    public static Drawable tintWithColorRes(Context context, int srcDrawableId, int colorId)
    {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(srcDrawableId)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));
        return drawable;
    }

    public static Drawable tintWithColor(Context context, int srcDrawableId, @ColorInt int color)
    {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(srcDrawableId)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        return drawable;
    }

    public static Drawable tintWithColorRes(Context context, int srcDrawableId, ColorStateList colorStateList)
    {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(srcDrawableId)).mutate();
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

}
