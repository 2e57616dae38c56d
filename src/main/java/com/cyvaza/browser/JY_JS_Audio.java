/*
 * Carries audio recording and playback results back into the page. The recording listener passes a
 * finished file's path to the page's onVoiceRecordEnd and turns failures into error codes sent
 * through JsExceptionHelper; the playback listener calls onVoicePlayEnd when playback ends. On
 * destroy any recording is cancelled and the player is stopped.
 */
package com.cyvaza.browser;

import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.audio.impl.PlayerListenerImpl;
import syvelio.mage.audio.impl.RecordListenerImpl;
import syvelio.mage.audio.model.AudioFile;

import com.cyvaza.browser.error.JsExceptionHelper;

/**
 * Activity：负责封装与音频相关的JS逻辑
 */

public class JY_JS_Audio extends JY_JS_Image {

    /**
     * 录音回调
     */
    private RecordListenerImpl recordListener = new RecordListenerImpl() {

        @Override
        public void onRecordCompleted(AudioFile audioFile) {
            // A null file reports nothing to the page.
            if (audioFile != null) {
                loadUrl("javascript:onVoiceRecordEnd('" + audioFile.getPath() + "')");
            }
        }

        @Override
        public void onException(Exception e) {
            // Codes used here: 1001 for an exception or failed audio focus, 1000 for a recording
            // under the minimum length, 1005 for denied permission; reaching the maximum length
            // reports nothing.
            JsExceptionHelper.reportError(webView, 1001);
        }

        @Override
        public void onLessThanMinDuring() {
            JsExceptionHelper.reportError(webView, 1000);
        }

        @Override
        public void onMaxDuring() {

        }

        @Override
        public void onRequestAudioFocusFail() {
            JsExceptionHelper.reportError(webView, 1001);
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
            JsExceptionHelper.reportError(webView, 1005);
        }
    };

    /**
     * 语音播放完成回调
     */
    private PlayerListenerImpl playListener = new PlayerListenerImpl() {

        @Override
        public void onPlayCompleted() {
            loadUrl("javascript:onVoicePlayEnd()");
        }

        @Override
        public void onException(Exception e) {

        }
    };

    /**
     * 释放音频
     */
    public void releaseAudio() {
        AudioPlayer.getInstance(JY_JS_Audio.this).stop();
    }

    @Override
    protected void onDestroy() {
        // Recorder and player come from getInstance, so they are stopped here explicitly when the
        // activity goes away.
        super.onDestroy();
        AudioRecorder.getInstance().cancel();
        releaseAudio();
    }
}
