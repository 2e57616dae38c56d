/*
 * Adds three abstract callbacks to RecordListenerImpl: a press inside the record button, a press
 * outside it, and other audio already playing.
 */
package syvelio.im.chatkit.listeners;

import syvelio.mage.audio.impl.RecordListenerImpl;

public abstract class ChatKitRecordListener
        extends RecordListenerImpl
{

    /**
     * 当按住录音按钮时
     */
    public abstract void onTouchInSideRecordBtn();

    /**
     * 当按住其它按钮时
     */
    public abstract void onTouchOutSideRecordBtn();

    /**
     * 其它语音文件正在播放
     */
    public abstract void onOtherAudioFileIsPlaying();
}
