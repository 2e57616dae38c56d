/*
 * Turns page, event and app-state calls into pipe-separated record lines and hands them to the
 * statistics service's queue, starting the service first if it is not reported as running. Each
 * public record method calls buildRecord with its type code (1 event, 2 page enter, 3 page leave,
 * 5 foreground, 6 background, 7 quit), then wraps the line in a StatisticsEvent with a second
 * reading of the clock, which can differ from the stamped time by a few ms. buildRecord is static
 * so the service can build its inserted background line too, and it needs Mage to hold an
 * application context.
 */
package com.cyvaza.framework.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.utils.AppUtils;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 踩点处理函数
 */

public class StatisticsReporter
{
    /**
     * 确保统计服务开启
     */
    private void ensureServiceRunning()
    {
        // Uses the application context, so callers need none; startService works asynchronously,
        // so the record queued right after this waits in the service's static queue until a writer
        // thread starts.
        if (!AppUtils.isServiceRunning(syvelio.mage.Mage.getInstance().getApplication(), "JY_CyvaZaStatisticsService"))
        {
            syvelio.mage.log.MageLog.errorWithTag("JY_STATISTICS", "统计服务未启动");

            Intent intent = new Intent();

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setClass(syvelio.mage.Mage.getInstance().getApplication(), JY_CyvaZaStatisticsService.class);

            syvelio.mage.Mage.getInstance().getApplication().startService(intent);

            syvelio.mage.log.MageLog.errorWithTag("JY_STATISTICS", "统计服务已启动");
        }
    }

    /**
     * 游标统计:进入页面
     *
     * @param pageName 所要记录的当前页面的名称
     * @param pageId   所要记录的当前页面的Id
     */
    public void recordViewStart(String pageName, String pageId)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(pageId, " ", 2, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 2, logInfoTag, pageName);

        // The page name is only the event description; the record line carries pageId with a
        // single space as its detail.
        enqueueRecord(record);
    }

    /**
     * 游标统计:离开页面
     *
     * @param pageName 所要记录的当前页面的名称
     * @param pageId   所要记录的当前页面的Id
     */
    public void recordViewEnd(String pageName, String pageId)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(pageId, " ", 3, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 3, logInfoTag, pageName);

        // A type 3 record followed more than 1000 ms later by a type 2 makes addTask insert a
        // background line between them.
        enqueueRecord(record);
    }

    /**
     * 事件统计
     *
     * @param pageId 所要记录的事件Id
     * @param detail 所要记录的当前事件细节
     */
    public void recordEvent(String pageId, String detail)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(pageId, detail, 1, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 1, logInfoTag, detail);

        // detail is written both as the record's detail field and as the event description.
        enqueueRecord(record);
    }

    /**
     * 记录【App进入前台】事件
     *
     * @param id     普通做点统计为页面的id，唯一确定该页面
     * @param detail 细节说明，关于本次踩点统计的详细说明
     */
    public void recordAppForeground(String id, String detail)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(id, detail, 5, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 5, logInfoTag, "APP进入前台");

        // The record line keeps the caller's detail, while the event description is fixed text.
        enqueueRecord(record);
    }

    /**
     * 记录【App进入后台】事件
     *
     * @param id     普通做点统计为页面的id，唯一确定该页面
     * @param detail 细节说明，关于本次踩点统计的详细说明
     */
    public void recordAppBackground(String id, String detail)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(id, detail, 6, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 6, logInfoTag, "APP进入后台");

        // Type 6 is one of the two types after which the writer thread asks for an upload.
        enqueueRecord(record);
    }

    /**
     * 记录【App退出】事件
     *
     * @param id     普通做点统计为页面的id，唯一确定该页面
     * @param detail 细节说明，关于本次踩点统计的详细说明
     */
    public void recordAppQuit(String id, String detail)
    {
        // 把相关信息打包成统计信息
        String logInfoTag = StatisticsReporter.buildRecord(id, detail, 7, System.currentTimeMillis());

        // 把统计对象放进存储队列
        StatisticsEvent record = new StatisticsEvent(System.currentTimeMillis(), 7, logInfoTag, "退出APP");

        enqueueRecord(record);
    }

    /**
     * 把数据放进队列
     */
    private void enqueueRecord(StatisticsEvent record)
    {
        // 确保服务启动
        ensureServiceRunning();

        // 添加任务
        JY_CyvaZaStatisticsService.addTask(record);
    }

    /**
     * 打包统计信息
     *
     * @param PageId 统计页面Id
     * @param Detail 当前事件的具体说明
     * @param Action 当前页面所发生的Action类型
     * @param time   记录时间
     * @return 信息字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String buildRecord(String PageId, String Detail, int Action, long time)
    {
        // A missing application context throws MageRuntimeException, since every lookup below
        // needs one.
        Context context = syvelio.mage.Mage.getInstance().getApplication();

        if (context == null)
            throw new MageRuntimeException("使用统计功能之前需要先初始化Mage框架!");

        // 现在时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter is made on each call, so no formatter instance is shared between calling
        // threads; the time is shown in the device's default time zone.
        Date date = new Date(time);
        String nowTime = sdf.format(date);

        // 城市名称
        String cityName = DeviceUtil.getCity();

        // 终端标识
        String platformId = DeviceUtil.getPlatformId();

        // App版本
        String appVer = AppUtils.getVersionName(context);

        // 网络版本
        int network = 0;
        // Network field: 0 with no connection, 1 on Wi-Fi, 2 for any other available connection.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            if (NetworkUtils.isWifi(context))
                network = 1;
            else
                network = 2;
        }
        else
            network = 0;

        // 市场号
        String channelId = DeviceUtils.getChannelId();
        // When the channel id is empty, "other" is written in its place.
        if (PathUtils.isEmpty(channelId))
            channelId = "other";

        // imei
        String urId = DeviceUtils.getDeviceId(context);
        // When the device id is empty, the value kept in preferences "tempImei" is used. If
        // that also fails, the current time in ms is stored and reused, so this fallback id stays
        // the same across records.
        if (PathUtils.isEmpty(urId))
        {
            SharedPreferences preferences = context.getSharedPreferences("tempImei", Context.MODE_PRIVATE);

            urId = preferences.getString("imei", "");

            if (PathUtils.isEmpty(urId))
            {
                urId = System.currentTimeMillis() + "";

                preferences.edit().putString("imei", urId).commit();
            }
        }

        // mac 地址
        String mac = DeviceUtils.getModel();

        // 手机型号
        String mobileModel = DeviceUtils.getOsVersion();

        // 分辨率
        StringBuilder resolution = new StringBuilder();
        // Example: a width of 1080 and a height of 1920 give 1080x1920.
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        resolution.append(width)
                .append("x")
                .append(height);

        // 用户Id
        String memberId = UserSession.getUserId();

        // Fields in order are time, city, platform id, app version, network, channel, device id,
        // DeviceUtils.getModel, DeviceUtils.getOsVersion, resolution, member id, action, page id
        // and detail, joined by "|"; any null value is appended as the text null.
        StringBuilder result = new StringBuilder("");
        result.append(nowTime)
                .append("|")
                .append(cityName)
                .append("|")
                .append(platformId)
                .append("|")
                .append(appVer)
                .append("|")
                .append(network)
                .append("|")
                .append(channelId)
                .append("|")
                .append(urId)
                .append("|")
                .append(mac)
                .append("|")
                .append(mobileModel)
                .append("|")
                .append(resolution.toString())
                .append("|")
                .append(memberId)
                .append("|")
                .append(Action)
                .append("|")
                .append(PageId)
                .append("|")
                .append(Detail);

        return result.toString();
    }
}
