/*
 * Makes sure the shared location library is initialised, then starts the location refresh service
 * only if initialisation succeeded.
 */
package com.cyvaza.framework.location;

import android.content.Context;

/**
 * 功能说明: 定位服务
 */

public class LocationHelper {

    /**
     * 刷新地理信息
     */
    public static void refreshLocation(Context context) {
        // 公共库的定位库没有成功初始化
        if (!com.cyvaza.location.LocationHelper.isInitialized()) {
            com.cyvaza.location.LocationHelper.init(context);
        }

        // 再次判断成功初始化
        if (com.cyvaza.location.LocationHelper.isInitialized()) {
            RefreshUserLocation.start(context);
        }
    }
}
