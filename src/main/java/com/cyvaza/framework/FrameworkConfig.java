package com.cyvaza.framework;

/**
 * 基础库配置内容
 */

public class FrameworkConfig
{

    // 打开日志打印
    public static boolean logEnabled = true;

    // APP当前版本
    public static String versionTag = "r2_1";

    // 是否打开调试模式
    public static boolean debugEnabled = false;
}
