package syvelio.framework.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 功能：资源读取
 */
public class ResourceHelper
{

    public static String getString(Context context, @StringRes int resID)
    {
        return context.getResources().getString(resID);
    }

    public static int getColor(Context context, @ColorRes int resID)
    {
        return ContextCompat.getColor(context, resID);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resID)
    {
        return ContextCompat.getDrawable(context, resID);
    }

    public static Animation getAnimation(Context context, @AnimRes int resID)
    {
        return AnimationUtils.loadAnimation(context, resID);
    }
}
