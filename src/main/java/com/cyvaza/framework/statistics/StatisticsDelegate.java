/*
 * Forwards page, event and app-state callbacks from StatisticsLogger to one StatisticsReporter,
 * logging a line before each; the reporter builds the record and queues it for the statistics
 * service.
 */
package com.cyvaza.framework.statistics;

/*
    把各类统计转交给StatisticsReporter
 */
public class StatisticsDelegate extends StatisticsLogger
{
    /*
        统计工具类
     */
    private StatisticsReporter reporter = new StatisticsReporter();

    /*
        页面开始
     */
    @Override
    public void recordEvent(String pageId, String detailed)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onViewStart()-->" + pageId);

        // Produces a type 2 record: pageId becomes the event description and detailed fills the
        // record's page-id field.
        reporter.recordViewStart(pageId, detailed);
    }

    /*
        页面结束
     */
    @Override
    public void recordPageStart(String pageId, String detailed)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onViewEnd()-->" + pageId);

        // Produces a type 3 record, with the same argument placement as the type 2 call above.
        reporter.recordViewEnd(pageId, detailed);
    }

    /*
        页面等价事件
     */
    @Override
    public void recordPageEnd(String pageId, String eventId)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onEvent()-->" + eventId);

        // Produces a type 1 record: pageId is the record's page id and eventId its detail.
        reporter.recordEvent(pageId, eventId);
    }

    /*
        App进入前台
     */
    @Override
    public void recordError(String pageId, String detailed)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onAppForeground()-->" + detailed);

        // Produces a type 5 record with pageId and detailed as its id and detail fields.
        reporter.recordAppForeground(pageId, detailed);
    }

    /*
        App进入后台
     */
    @Override
    public void recordCount(String pageId, String detailed)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onAppBackground()-->" + detailed);

        // Produces a type 6 record, after which the writer thread requests an upload pass.
        reporter.recordAppBackground(pageId, detailed);
    }

    /*
        App退出
     */
    public void onAppQuit2(String pageId, String detailed)
    {
        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onAppQuit()-->" + detailed);

        // Produces a type 7 record.
        reporter.recordAppQuit(pageId, detailed);
    }
}
