package syvelio.mage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {

    /**
     * 连接类型：无网络
     */
    public static final int TYPE_NONE = 0;

    /**
     * 连接类型：Wifi
     */
    public static final int TYPE_WIFI = 1;

    /**
     * 连接类型：移动网络等其它连接
     */
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前连接是否是Wifi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 连接类型：0无网络，1Wifi，2其它
     */
    public static int getConnectionType(Context context) {
        if (!isNetworkAvailable(context))
            return TYPE_NONE;
        return isWifi(context) ? TYPE_WIFI : TYPE_MOBILE;
    }
}
