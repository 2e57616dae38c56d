/*
 * Holds the directory path under external storage where statistics logs are kept.
 */
package com.cyvaza.framework.statistics;

import android.os.Environment;

public class StatisticsConfig {

    // 日志存储地址
    public static final String storagePath = Environment.getExternalStorageDirectory() + "/sjjyre/statistics";
}
