package syvelio.im.chatkit.bahavior;

import syvelio.mage.audio.model.AudioFile;

/**
 * IM录音行为接口
 */
public interface CIM_AudioRecordBehavior extends CIM_BaseBehavior {

    /**
     * 开始录音事件回调
     */
    void onStartRecord(String audioPath, long duration);

    /**
     * 结束录音事件回调
     */
    void onStopRecord(AudioFile audioFile, long duration);

    /**
     * 取消了本次录音
     */
    void onRecordCanceled(String audioPath, long duraiton);

}
