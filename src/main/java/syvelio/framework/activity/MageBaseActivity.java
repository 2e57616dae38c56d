/*
 * Thin convenience layer over AppCompatActivity that looks up string, color, drawable and
 * animation resources through ResourceHelper, using this activity as the Context, and shows
 * toasts.
 */
package syvelio.framework.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.widget.Toast;

import syvelio.framework.activity.behavior.common.CommonBehavior;
import syvelio.framework.resource.ResourceHelper;

/**
 * 功能：Mage通用方法基类
 */
public class MageBaseActivity extends AppCompatActivity implements CommonBehavior
{

    // ============================ 通用方法区 ============================
    /**
     * 根据ID 获取String类型资源
     *
     * @param resID
     * @return
     */
    public String getStringRes(@StringRes int resID)
    {
        return ResourceHelper.getString(this, resID);
    }

    /**
     * 根据ID 获取颜色资源
     *
     * @param resID
     * @return
     */
    public int getColorRes(@ColorRes int resID)
    {
        return ResourceHelper.getColor(this, resID);
    }

    /**
     * 根据ID 获取一个drawable
     *
     * @param resID
     * @return
     */
    public Drawable getDrawableRes(@DrawableRes int resID)
    {
        return ResourceHelper.getDrawable(this, resID);
    }

    /**
     * 根据ID 获取动画资源
     *
     * @param resID
     * @return
     */
    public Animation getAnimationRes(@AnimRes int resID)
    {
        return ResourceHelper.getAnimation(this, resID);
    }

    /**
     * duration goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG; ToastType, visible here because this class implements CommonBehavior,
     * adds no check of its own.
     */
    public void showToast(String message, @ToastType int duration)
    {
        Toast.makeText(this, message, duration).show();
    }

    public void showToast(@StringRes int resID, @ToastType int duration)
    {
        // The string is resolved first and then handed to the String overload, so both overloads
        // show the toast the same way.
        showToast(ResourceHelper.getString(this, resID), duration);
    }
}
