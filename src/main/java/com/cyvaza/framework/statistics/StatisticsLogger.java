package com.cyvaza.framework.statistics;

/**
 * 统计记录器的空实现，所有方法都不做任何处理
 */
public class StatisticsLogger {
    /**
     * @param eventId 事件ID (Event Id)
     * @param label   属性(Label)
     */
    public void recordEvent(String eventId, String label) {

    }

    /**
     * @param page_name 页面名称
     */
    public void recordPageStart(String page_name, String activityName) {

    }

    public void recordPageEnd(String page_name, String activityName) {

    }

    /**
     * @param error 错误信息
     */
    public void recordError(String error, String tag) {

    }

    /**
     * Like every method in this class, this ignores its arguments, so null values are accepted.
     */
    public void recordCount(String event, String content) {

    }
}
