/*
 * Incoming-side voice holder that adds a played mark and the left-facing playing animation.
 * loadData first binds the base row and then shows the mark only while hasPlayed is false. A click
 * hides the mark right away through setPlayMarkGone, which the base click handler calls before any
 * playback logic. The animation methods swap the play icon's background between an animated
 * drawable and a still frame.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.syvelio.ui.R;

public abstract class CJ_AudioLeftHolder<T> extends CJ_AudioHolder<T> {

    // ============================================================================================
    //
    // 静态常量
    //
    // ============================================================================================

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_audio_left;

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private ImageView audioPlayedMark;    // 播放标记

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_AudioLeftHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ============================================================================================
    //
    // UI初始化
    //
    // ============================================================================================

    @Override
    public void findViews() {
        // 执行父类的findViews方法
        super.findViews();

        // 初始化红点的位置
        audioPlayedMark = (ImageView) findViewById(R.id.holder_audio_played_mark);
    }

    @Override
    public void loadData() {
        // 逻辑数据初始化
        super.loadData();

        // hasPlayed is read on each bind, so the mark follows the stored state rather than the
        // earlier tap that hid it.
        if (hasPlayed()) {

            audioPlayedMark.setVisibility(View.GONE);
        } else {

            audioPlayedMark.setVisibility(View.VISIBLE);
        }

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

        // The playing_left_audio resource must be an animation drawable; otherwise this cast
        // throws ClassCastException.
        AnimationDrawable playing = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.playing_left_audio);

        getAudioPlayIcon().setBackgroundDrawable(playing);//动画添加

        playing.start();//开启动画
    }

    /**
     * 停止语音的播放动画
     */
    @Override
    public void stopPlayingAnimation() {

        Drawable drawableFrom = getAudioPlayIcon().getBackground();

        // Only an animated background is stopped; a still frame left by an earlier stop is simply
        // replaced below.
        if (drawableFrom != null && drawableFrom instanceof AnimationDrawable) {
            ((AnimationDrawable) drawableFrom).stop();
        }

        // Resets the icon to a fixed still frame, so a stopped row looks the same whatever frame
        // the animation had reached.
        getAudioPlayIcon().setBackgroundResource(R.drawable.playing_audio_left03);
    }

    @Override
    public void setPlayMarkGone() {

        // Hides the mark for this row only; hasPlayed decides it again on the next loadData.
        audioPlayedMark.setVisibility(View.GONE);
    }
    // ============================================================================================
    //
    // 须由用户自行实现的方法
    //
    // ============================================================================================

    /**
     * 判断语音消息是否已经播放
     */
    public abstract boolean hasPlayed();
}
