package syvelio.mage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长的格式化
 */
public class DateUtils {

    /**
     * 按pattern格式化时间
     *
     * @param pattern 如"MM月dd日"
     * @param time    毫秒时间戳
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 把毫秒时长格式化成"分:秒"，如65000得到"01:05"
     */
    public static String formatDuration(long milliSecond) {
        long seconds = milliSecond / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
