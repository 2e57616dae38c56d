package com.cyvaza.framework.statistics;

/**
 * 用来抽象记录统计事件的统计器管理器
 */
public class StatisticsManager {
    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static StatisticsManager instance = null;

    /**
     * Records go to the file log of JY_CyvaZaStatisticsService; while this is null, every record
     * method silently does nothing.
     */
    private StatisticsDelegate logger = new StatisticsDelegate();

    private StatisticsManager() {

    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * 记录单条信息事件，如:按钮的点击和其它自定义事件
     * 参数以相反的顺序传给统计器
     *
     * @param eventId 事件ID (Event Id)
     * @param label   属性(Label)
     */
    public void recordEvent(String eventId, String label) {
        if (getLogger() != null) {
            getLogger().recordEvent(label, eventId);
        }
    }

    /**
     * 记录页面访问
     * 参数以相反的顺序传给统计器
     *
     * @param page_name 页面名称
     */
    public void recordPageStart(String page_name, String className) {
        if (getLogger() != null) {
            getLogger().recordPageStart(className, page_name);
        }
    }

    /**
     * <p>
     * 结束页面统计
     *
     * @param page_name page name for page recording
     * @param className page context
     */
    public void recordPageEnd(String page_name, String className) {
        // Unlike recordEvent and recordPageStart, the arguments here reach the delegate in the
        // same order they arrive.
        if (getLogger() != null) {
            getLogger().recordPageEnd(page_name, className);
        }
    }

    /**
     * 记录错误信息
     *
     * @param error 错误信息
     */
    public void recordError(String error, String record_summary) {
        if (getLogger() != null) {
            getLogger().recordError(error, record_summary);
        }
    }

    /**
     * 记录一次事件内容, 可带标签
     */
    public void recordCount(String event, String msg) {
        if (getLogger() != null) {
            getLogger().recordCount(event, msg);
        }
    }

    /**
     * 记录其他未统一的统计事件
     */
    public void recordOther(String event, String content) {
        if (getLogger() != null) {
            getLogger().onAppQuit2(event, content);
        }
    }

    public StatisticsDelegate getLogger() {
        return logger;
    }
}
