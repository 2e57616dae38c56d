package syvelio.mage.audio.listener;

import syvelio.mage.audio.model.AudioFile;

/**
 * AudioRecorder 录音回调
 */
public interface RecordListener {

    void onRequestAudioFocusFail();

    void onPermissionDenied(String[] deniedPermissions);

    void onPrepared();

    void onStartRecord();

    // 分贝采样
    void onDecibelChange(int originalDecibel, int formattedDecibel);

    // 录音时长采样，单位毫秒
    void onDuringSampling(long during);

    void onMaxDuring();

    void onLessThanMinDuring();

    void onStopRecord();

    void onRecordCompleted(AudioFile audioFile);

    void onException(Exception e);
}
