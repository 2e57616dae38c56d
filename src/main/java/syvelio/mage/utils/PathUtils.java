package syvelio.mage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 字符串与路径的常用判断
 */
public class PathUtils {

    /**
     * 判断字符串是否为null或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 在isEmpty的基础上，只含空白字符也算空
     */
    public static boolean isEmptyPlus(CharSequence str) {
        return isEmpty(str) || str.toString().trim().length() == 0;
    }

    /**
     * 用系统能处理该地址的应用打开url
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || isEmpty(url))
            return;

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
