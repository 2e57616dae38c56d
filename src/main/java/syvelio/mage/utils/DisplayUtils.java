package syvelio.mage.utils;

import android.content.Context;

/**
 * dp与像素之间的换算
 */
public class DisplayUtils {

    /**
     * dp换算成像素，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * dp换算成像素尺寸，非0的dp至少得到1像素
     */
    public static int dpToPixelSize(Context context, float dp) {
        int px = dp2px(context, dp);
        if (px == 0 && dp != 0)
            return dp > 0 ? 1 : -1;
        return px;
    }

    /**
     * 读取dimen资源的像素尺寸
     */
    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
