/*
 * Recording limits and timing held as fixed defaults: a maximum of 10,000, a minimum of 700, a
 * tick interval of 1,000 and a fade delay of 3,000. The default maximum therefore spans ten
 * intervals.
 */
package com.syvelio.ui.chatkit.config;

public class RecordTimingConfig<T1, T2> extends ConfigHolder<T2> {

    // ------------ 私有属性 ------------

    /** 最大语音时长 */
    private long maxDuration = 10 * 1000;

    /** 计时刷新频率 */
    private long interval = 1 * 1000;

    /** 最小语音时长 */
    private long minDuration = 700;

    /** 录音提示的渐隐动画持久 */
    private int delay = 3 * 1000;

    // ------------ 公开属性 ------------

    /**
     * 构造函数
     */
    public RecordTimingConfig(T2 host){
        super(host);
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public long getInterval() {
        return interval;
    }

    public int getDelay() {
        return delay;
    }

    /** 录音比特率 */
    private int bitRate = 3000;

    public long getMinDuration() {
        return minDuration;
    }

    /**
     * Defaults to 3000, and no setter exists to change it.
     */
    public int getBitRate() {
        return bitRate;
    }

}
