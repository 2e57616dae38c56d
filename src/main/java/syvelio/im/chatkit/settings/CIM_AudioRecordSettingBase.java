/*
 * Holds timing and quality limits for audio recording, defaulting to a 10 s maximum, a 1 s
 * minimum, 700 ms between starting and stopping, and a bit rate of 3000. Each setter stores its
 * value and returns this cast to T1, so calls chain on the concrete subclass type. T2 is the
 * owning setting that end() in CIM_SettingBase hands back.
 */
package syvelio.im.chatkit.settings;

/**
 * 录音配置基类
 */

public class CIM_AudioRecordSettingBase<T1 extends CIM_AudioRecordSettingBase, T2> extends CIM_SettingBase<T2> {

    /**
     * 最大录音时长
     * 单位是毫秒
     */
    private long maxRecordDuring = 10 * 1000;

    /**
     * 最小录音时长
     * 单位是毫秒
     */
    private long minRecordDuring = 1 * 1000;

    /**
     * 最小操作间隔
     * 开始录音操作和结束录音操作之间的最小间隔
     * 单位是毫秒
     */
    private long minOperationInterval = 700;

    /**
     * 录音采样比特率，值越大音质越好，但同时生成的音频文件的体积越大
     */
    private int bitRate = 3000;

    public CIM_AudioRecordSettingBase(T2 setting) {
        super(setting);
    }

    public long getMaxRecordDuring() {
        return maxRecordDuring;
    }

    public T1 setMaxRecordDuring(long maxRecordDuring) {
        this.maxRecordDuring = maxRecordDuring;
        // The cast is unchecked; it holds only when T1 is the runtime class of this object.
        return (T1) this;
    }

    public long getMinRecordDuring() {
        return minRecordDuring;
    }

    public T1 setMinRecordDuring(long minRecordDuring) {
        this.minRecordDuring = minRecordDuring;
        return (T1) this;
    }

    public long getMinOperationInterval() {
        return minOperationInterval;
    }

    public T1 setMinOperationInterval(long minOperationInterval) {
        this.minOperationInterval = minOperationInterval;
        return (T1) this;
    }

    public int getBitRate() {
        return bitRate;
    }

    public T1 setBitRate(int bitRate) {
        this.bitRate = bitRate;
        return (T1) this;
    }
}
