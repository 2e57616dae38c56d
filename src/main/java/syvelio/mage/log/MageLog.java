package syvelio.mage.log;

import android.util.Log;

import syvelio.mage.Mage;

/**
 * Mage框架统一的日志输出，只在Debug模式下输出
 */
public class MageLog {

    private static final String TAG = "Mage";

    private static boolean enabled() {
        return Mage.getInstance().isDebug();
    }

    public static void info(String message) {
        infoWithTag(TAG, message);
    }

    public static void info(String tag, String message) {
        infoWithTag(tag, message);
    }

    public static void infoWithTag(String tag, String message) {
        if (enabled())
            Log.i(tag, String.valueOf(message));
    }

    public static void debugWithTag(String tag, String message) {
        if (enabled())
            Log.d(tag, String.valueOf(message));
    }

    public static void verboseWithTag(String tag, String message) {
        if (enabled())
            Log.v(tag, String.valueOf(message));
    }

    public static void error(String message) {
        errorWithTag(TAG, message);
    }

    public static void errorWithTag(String tag, String message) {
        if (enabled())
            Log.e(tag, String.valueOf(message));
    }

    public static void log(String message) {
        debugWithTag(TAG, message);
    }

    public static void log(String tag, String message) {
        debugWithTag(tag, message);
    }
}
