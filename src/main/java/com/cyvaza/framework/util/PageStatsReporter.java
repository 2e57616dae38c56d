/*
 * Reports app lifecycle changes and page events to StatisticsManager. Page calls take an Activity
 * or Fragment and look up its page id in PageManager by runtime class name. They then forward that
 * id with the event; when no page matches, they log an error and record nothing. App-state calls
 * and the int overload of recordPageEnd first resolve their label from string resources through
 * the application context.
 */
package com.cyvaza.framework.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import syvelio.framework.resource.ResourceHelper;
import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;
import syvelio.mage.pages.beans.Page;

import com.cyvaza.framework.R;
import com.cyvaza.framework.statistics.StatisticsManager;

/**
 * 页面统计工具类
 */
public class PageStatsReporter {


    /**
     * Foreground goes through recordError with an empty id, background through recordCount with id
     * "999999", and quit through recordOther with an empty id.
     */
    public static void onAppForeground() {
        StatisticsManager.getInstance().recordError("", resolveString(R.string.app_status_bring_to_front));
    }

    public static void onAppBackground() {
        StatisticsManager.getInstance().recordCount("999999", resolveString(R.string.app_status_go_background));
    }

    public static void onAppQuit() {
        StatisticsManager.getInstance().recordOther("", resolveString(R.string.app_status_quit));
    }

    /***
     * 获取页面编号并记录事件
     * @param event 事件id
     */
    public static void recordEvent(@NonNull Activity activity,@NonNull String event) {
        // getClass().getName() gives the fully qualified runtime class, so each subclass needs its
        // own entry in PageManager to be found.
        Page page = PageManager.getInstance().findPageByClassName(activity.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordEvent(page.getPageId(), event);
        } else {
            MageLog.error("onPageStart(): 未找到" + activity.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }


    /**
     * Same lookup as the Activity overload, keyed on the support Fragment's runtime class name.
     */
    public static void recordEvent(@NonNull Fragment fragment, @NonNull String event) {
        Page page = PageManager.getInstance().findPageByClassName(fragment.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordEvent(page.getPageId(), event);
        } else {
            MageLog.error("onPageStart(): 未找到" + fragment.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }

    /**
     * Resolves through the application context, so it does not depend on any activity being alive.
     */
    private static String resolveString(@StringRes int stringId) {
        return ResourceHelper.getString(Mage.getInstance().getApplication(), stringId);
    }

    /**
     * Records a page start under the id found for this activity; the event text is passed through
     * unchanged.
     */
    public static void recordPageStart(@NonNull Activity activity, @NonNull String event) {
        Page page = PageManager.getInstance().findPageByClassName(activity.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordPageStart(page.getPageId(), event);
        } else {
            MageLog.error("onPageClose(): 未找到" + activity.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }

    public static void recordPageStart(@NonNull Fragment fragment, @NonNull String event) {
        Page page = PageManager.getInstance().findPageByClassName(fragment.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordPageStart(page.getPageId(), event);
        } else {
            MageLog.error("onPageClose(): 未找到" + fragment.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }

    /**
     * Takes the page id directly and skips the PageManager lookup, so the caller must supply a
     * valid id.
     */
    public static void recordPageEnd(@NonNull String page,@NonNull String event){
        StatisticsManager.getInstance().recordPageEnd(page,event);
    }


    public static void recordPageEnd(@NonNull Activity activity,@NonNull String event) {
        Page page = PageManager.getInstance().findPageByClassName(activity.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordPageEnd(page.getPageId(), event);
        } else {
            MageLog.error("" + activity.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }

    /**
     * The string resource is resolved to text before the end event is recorded.
     */
    public static void recordPageEnd(@NonNull Activity activity,@StringRes int stringId) {
        Page page = PageManager.getInstance().findPageByClassName(activity.getClass().getName());
        if (page != null) {
            StatisticsManager.getInstance().recordPageEnd(page.getPageId(), resolveString(stringId));
        } else {
            MageLog.error("" + activity.getClass().getName() + "对应的界面编号，无法进行事件统计!");
        }
    }

}
