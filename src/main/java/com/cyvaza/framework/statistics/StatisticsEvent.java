/*
 * Carries one statistics record as public fields, all set by the only constructor; dispatch
 * switches on the numeric type.
 */
package com.cyvaza.framework.statistics;

/**
 * 统计事件
 */
public class StatisticsEvent {

    public String tag = "";

    public long time = 0;

    /**
     * The -1 default is always replaced, since the constructor assigns every field.
     */
    public int type = -1;

    public String content = "";

    public StatisticsEvent(long time, int type, String tag, String content) {
        this.time = time;
        this.type = type;
        this.tag = tag;
        this.content = content;
    }

    public void dispatch() {
        // no event type is handled
        switch (type) {
            default:
                return;
        }
    }
}
