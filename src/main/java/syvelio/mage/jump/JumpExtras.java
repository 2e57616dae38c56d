/*
 * Reads Intent extras leniently, so a value stored as a String, int, long or double can be read
 * back as text, and a boolean can arrive as the string "true" or "false". getString tries each
 * type in turn and returns the first one present, and getExtra is an alias for it.
 */
package syvelio.mage.jump;

import android.content.Intent;
import android.support.annotation.NonNull;

import syvelio.mage.utils.PathUtils;

/**
 * 这个一个Intent的拓展工具类
 * <p>
 * 最主要解决的问题就是界面跳转的时候可能以int、long、double的格式传递String型的参数
 * 另外也解决了传递boolean型参数的时候以String的形式传递true和false
 */

public class JumpExtras {

    /**
     * 获取String参数扩展方法：
     * <p>
     * getStringExtra只能提取String型参数
     * <p>
     * 但是在实际Intent跳转中，可能会存在String型参数是以int格式输入的可能
     * <p>
     * 所以，这里扩一下值获取的方法，他会去分别按各种方式取参数
     */
    public static String getString(@NonNull String key, @NonNull Intent intent) {
        // ------------- 尝试以String类型的参数获取值 ---------------
        String stringValue = intent.getStringExtra(key);
        if (!PathUtils.isEmpty(stringValue))
            return stringValue;

        // ------------- 尝试以int类型的参数获取值 ---------------
        int intValue = intent.getIntExtra(key, Integer.MIN_VALUE);
        if (intValue != Integer.MIN_VALUE)
            return intValue + "";

        // ------------- 尝试以long类型的参数获取值 ---------------
        long longValue = intent.getLongExtra(key, Long.MIN_VALUE);
        if (longValue != Long.MIN_VALUE)
            return longValue + "";

        // ------------- 尝试以double类型的参数获取值 ---------------
        double doubleValue = intent.getDoubleExtra(key, Double.MIN_VALUE);
        if (doubleValue != Double.MIN_VALUE)
            return doubleValue + "";

        return null;
    }


    public static boolean getBoolean(@NonNull String key, @NonNull Intent intent, boolean defaultValue) {
        String stringValue = intent.getStringExtra(key);
        if (!PathUtils.isEmpty(stringValue)) {
            // The comparison ignores case, so "TRUE" gives true. A string such as "yes" falls
            // through to getBooleanExtra, which returns defaultValue because the extra is not a
            // boolean.
            if (stringValue.toLowerCase().equals("true"))
                return true;

            if (stringValue.toLowerCase().equals("false"))
                return false;
        }

        return intent.getBooleanExtra(key, defaultValue);
    }


    /**
     * 与getString相同，按String、int、long、double的顺序取参数
     */
    public static String getExtra(@NonNull String key, @NonNull Intent intent) {
        return getString(key, intent);
    }

}
