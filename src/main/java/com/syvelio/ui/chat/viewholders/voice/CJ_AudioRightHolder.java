/*
 * Outgoing-side voice holder that supplies the right-facing playing animation and leaves the
 * download and played-mark hooks empty. The start and stop methods mirror the incoming holder but
 * use right-side drawables. Because the download listener and cache directory are null, a download
 * that the base click handler starts for this row gets neither.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.viewholders.voice.download.VoiceDownloader;

public abstract class CJ_AudioRightHolder<T> extends CJ_AudioHolder<T> {


    // ============================================================================================
    //
    // 静态常量
    //
    // ============================================================================================

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_audio_right;

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_AudioRightHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ============================================================================================
    //
    // 逻辑相关
    //
    // ============================================================================================

    /**
     * 初始化语音的播放动画
     */
    @Override
    public void startPlayingAnimation() {
        // playing_right_audio has to be an animation drawable for this cast to succeed.
        AnimationDrawable playing = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.playing_right_audio);
        getAudioPlayIcon().setBackgroundDrawable(playing);//动画添加
        playing.start();//开启动画
    }

    /**
     * 停止语音的播放动画
     */
    @Override
    public void stopPlayingAnimation() {

        Drawable drawableFrom = getAudioPlayIcon().getBackground();
        if (drawableFrom != null && drawableFrom instanceof AnimationDrawable) {
            ((AnimationDrawable) drawableFrom).stop();
        }

        // Stopping always ends on the playing_audio_right03 still frame, whatever frame the
        // animation was showing.
        getAudioPlayIcon().setBackgroundResource(R.drawable.playing_audio_right03);
    }

    // ============================================================================================
    //
    // 这些回调不需要
    //
    // ============================================================================================

    @Override
    public VoiceDownloader.DownloadCallback getDownloadListener() {
        // onMessageClicked passes this value straight to voiceDownloader.download, so this row's
        // download gets a null callback.
        return null;
    }

    @Override
    public String getVoiceCacheDir() {
        return null;
    }

    /**
     * This side has no played mark, so the call made at click time does nothing.
     */
    @Override
    public void setPlayMarkGone() {

    }
}
