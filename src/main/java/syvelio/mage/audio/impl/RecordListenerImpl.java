package syvelio.mage.audio.impl;

import syvelio.mage.audio.listener.RecordListener;
import syvelio.mage.audio.model.AudioFile;

/**
 * RecordListener 的空实现，只需重写关心的回调
 */
public abstract class RecordListenerImpl implements RecordListener {

    @Override
    public void onRequestAudioFocusFail() {
    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onDecibelChange(int originalDecibel, int formattedDecibel) {
    }

    @Override
    public void onDuringSampling(long during) {
    }

    @Override
    public void onMaxDuring() {
    }

    @Override
    public void onLessThanMinDuring() {
    }

    @Override
    public void onStopRecord() {
    }

    @Override
    public void onRecordCompleted(AudioFile audioFile) {
    }

    @Override
    public void onException(Exception e) {
    }
}
