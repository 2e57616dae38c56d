/*
 * Host callbacks for voice input: a finished recording with its seconds, a sent voice and a played
 * voice.
 */
package com.syvelio.ui.chatkit.host;

import syvelio.mage.audio.model.AudioFile;

/**
 * 处理与输入框中语音消息相关行为的接口类
 */
public interface AudioHost extends ActivityProvider{

    public void onRecordFinished(AudioFile result, long seconds);

    public void onVoiceSent(String result, long seconds);

    public void onVoicePlayed(String result, long seconds);

}
