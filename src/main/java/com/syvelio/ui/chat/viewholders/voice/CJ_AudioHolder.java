/*
 * Abstract base for voice message rows that ties a row's click to shared playback state. Two
 * static fields are shared by every holder: downloading blocks new clicks while a file is fetched,
 * and playingObj holds the data of the message whose audio is playing. onMessageClicked does one
 * of three things: it stops this row, or stops another row and plays this one from its URL, or
 * starts a download through voiceDownloader. playAudio registers a listener on the AudioPlayer
 * singleton, and its callbacks set the playing flag, playingObj and the animation. The animation
 * and voice-source hooks are not defined here.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.audio.impl.PlayerListenerImpl;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.viewholders.behavior.VoiceMessageHolder;
import com.syvelio.ui.chat.viewholders.voice.download.VoiceDownloader;
import com.syvelio.ui.chat.viewholders.voice.download.impl.DefaultVoiceDownloader;

/**
 * 此为语音消息的基类
 *
 */
public abstract class CJ_AudioHolder<T>

        extends MageViewHolderForActivity<CJ_ChatKit, T>

        implements

        View.OnLongClickListener,
        VoiceMessageHolder
{

    // ============================================================================================
    //
    // 公共变量
    //
    // ============================================================================================

    public static boolean downloading;   // 是否正在下载

    /**
     * Non-null only between a start callback and the next stop, completion, exception or
     * stopPlayAudio. It is compared against null to decide whether another row must be stopped
     * first.
     */
    public static Object playingObj;      // 正在播放的消息数据

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    /**
     * 构造器
     */
    public CJ_AudioHolder(@NonNull Activity activity, @NonNull View itemView) {

        super(activity, itemView);
    }

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private TextView            tvTime;          // 聊天记录时间显示TextView

    private TextView            audioLen;        // 语音长度

    private CircleImageView     avatar;          // 对应消息的头像

    private FrameLayout        audioArea;       // audio区域

    /**
     * Receives this holder at construction; the field is protected, so subclasses can swap in
     * another VoiceDownloader.
     */
    protected VoiceDownloader voiceDownloader = new DefaultVoiceDownloader(this);

    private ImageView     audioFaileIcon;   // 加载音频文件失败或者播放失败的标志

    private ProgressBar audioProgressBar;    // 文件加载进度条

    private ImageView       audioPlayIcon;   // 音频小图标

    // ============================================================================================
    //
    // UI初始化
    //
    // ============================================================================================

    @Override
    public void findViews() {

        // 实例化各种View
        tvTime = (TextView) findViewById(R.id.holder_msg_time);

        audioLen = (TextView) findViewById(R.id.holder_audio_len);

        avatar = (CircleImageView) findViewById(R.id.holder_avatar);

        audioArea = (FrameLayout) findViewById(R.id.holder_audio_area);

        audioFaileIcon = (ImageView) findViewById(R.id.holder_failed_icon);

        audioProgressBar = (ProgressBar) findViewById(R.id.holder_progress);

        audioPlayIcon = (ImageView) findViewById(R.id.holder_audio_play_icon);

        // 设置点击事件监听
        audioArea.setOnClickListener(this);

        audioArea.setOnLongClickListener(this);

        // The audio area and the failed icon share one click listener, and onClick separates them
        // by id.
        audioFaileIcon.setOnClickListener(this);
    }

    /**
     * Always ends by setting the animation from isPlaying. A row bound to the playing message
     * shows the animation, and any other row is reset to the still icon.
     */
    @Override
    public void loadData() {

        // 设置头像显示
        setAvatarView(avatar);

        // 语音时长
        setTimeView(audioLen);

        // 设置聊天时间TextView
        setTextView(tvTime);

        // 设置加载进度条
        setProgressBar(audioProgressBar);

        // 设置加载失败或者播放失败时的显示图标
        setImageView(audioFaileIcon);

        // 显示是否正在播放
        if (isPlaying()) {

            startPlayingAnimation();

        } else {

            stopPlayingAnimation();
        }
    }

    // ============================================================================================
    //
    // 资源相关
    //
    // ============================================================================================

    /**
     * 获取语音ImageView
     */
    public ImageView getAudioPlayIcon() {
        return audioPlayIcon;
    }

    // ============================================================================================
    //
    // 语音点击事件和长点击事件监听
    //
    // ============================================================================================

    @Override
    public void onClick(View v) {

        // 播放语音消息
        if (v.getId() == R.id.holder_audio_area) {
            onMessageClicked();
        }
        // 点击失败图标
        if (v.getId() == R.id.holder_failed_icon) {
            // Tapping the failed icon calls resetState instead of retrying playback directly.
            resetState();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.holder_audio_area) {
            onMessageLongClicked();
            return true;
        }
        return false;
    }

    /**
     * Trace: downloading is false, this row is not playing, another row has set playingObj and the
     * URL is non-empty, so the other row is stopped and playAudio plays this row. With an empty
     * URL and a non-empty file path, the file is downloaded instead and nothing plays yet. With
     * both empty and nothing playing, the click only hides the played mark.
     */
    @Override
    public void onMessageClicked() {

        // 关闭小红点
        setPlayMarkGone();

        // The flag is static, so while any row is downloading, clicks on every voice row only show
        // a toast.
        if (downloading) {

            getActivity().showToast("正在加载语音", Toast.LENGTH_SHORT);

        } else {

            if (isPlaying()) {

                MageLog.errorWithTag("sound", "停止播放");

                stopPlayAudio();

            } else {

                // Stops whichever row is currently playing before this one starts, so these paths
                // never leave two messages playing.
                if (playingObj != null) {

                    stopPlayAudio();
                }

                if (TextUtils.isEmpty(getVoiceUrl())) {

                    if (!TextUtils.isEmpty(getVoiceFilePath())) {

                        // Set before the download call, so a second tap during the fetch hits the
                        // toast branch above.
                        downloading = true;

                        // The downloader clears the flag when the download finishes.
                        voiceDownloader.download(getVoiceFilePath(), getVoiceCacheDir(), getDownloadListener());
                    }
                } else {

                    playAudio();

                }
            }
        }
    }

    // ============================================================================================
    //
    // 语音播放相关方法
    //
    // ============================================================================================

    private void playAudio() {

        // 如果正在播放
        if (playingObj != null) {

            // Reports the previously playing data to the activity before stopping it. When called
            // from onMessageClicked this branch is skipped, because playingObj was already cleared
            // there, so it matters when playback starts through doWork.
            getActivity().onDataReceived(playingObj);

            stopPlayAudio();
        }

        // 获取音频播放器实例，并播放
        AudioPlayer.getInstance(getActivity()).setListener(new PlayerListenerImpl() {

            @Override
            public void onStartPlay() {

                super.onStartPlay();

                // The flag and playingObj are set on the start callback rather than when play is
                // called, so a row counts as playing only once the player reports that it started.
                CJ_AudioHolder.this.setPlaying(true);

                playingObj = CJ_AudioHolder.this.getData();

                CJ_AudioHolder.this.startPlayingAnimation();
            }

            @Override
            public void onPlayCompleted() {

                super.onPlayCompleted();

                // Completion, stop and exception all undo the start callback the same way: the
                // flag goes off, the icon returns to its still frame and playingObj is cleared.
                CJ_AudioHolder.this.setPlaying(false);

                CJ_AudioHolder.this.stopPlayingAnimation();

                playingObj = null;
            }

            @Override
            public void onStopPlay() {

                super.onStopPlay();

                CJ_AudioHolder.this.setPlaying(false);

                CJ_AudioHolder.this.stopPlayingAnimation();

                playingObj = null;
            }

            @Override
            public void onException(Exception e) {

                super.onException(e);

                CJ_AudioHolder.this.setPlaying(false);

                CJ_AudioHolder.this.stopPlayingAnimation();

                playingObj = null;
            }

        }).play(!PathUtils.isEmpty(getVoiceUrl()) ? getVoiceUrl() : getVoiceFilePath());
    }

    // ============================================================================================
    //
    // 回调方法
    //
    // ============================================================================================

    @Override
    public void doWork() {

        // Starts playback directly, without the downloading or playing checks in onMessageClicked.
        playAudio();

    }

    @Override
    public Context getHolderContext() {

        // Gives the hosting activity as the context to whatever uses this holder as a
        // VoiceMessageHolder.
        return getActivity();
    }

    // ============================================================================================
    //
    // 其他私有方法
    //
    // ============================================================================================

    /**
     * 停止语音播放
     */
    private void stopPlayAudio() {

        // Stops the shared player and clears playingObj without touching this holder's playing
        // flag; that flag changes only through setPlaying in the listener callbacks.
        AudioPlayer.getInstance(getActivity()).stop();

        stopPlayingAnimation();

        playingObj = null;
    }

    // ============================================================================================
    //
    // 协助方法
    //
    // ============================================================================================

    /**
     * 将Drawable修改成指定颜色
     *
     * @param drawable  需要调整颜色的图像对象
     *
     * @param tintColor 目标颜色
     */
    public Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor) {

        // 将图片包装成核适配类型
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);

        // 设置图片的颜色
        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(tintColor));

        // 返回颜色处理好的图片对象
        return wrapDrawable;
    }

    // ============================================================================================
    //
    // 进度条和失败图标的显示控制
    //
    // ============================================================================================

    @Override
    public void hideProgressBar() {

        audioProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {

        // Hiding the failed icon first keeps the progress bar and the failed icon from showing
        // together.
        hideFailedIcon();

        audioProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailedIcon() {

        // Likewise, the progress bar is hidden before the failed icon appears.
        hideProgressBar();

        audioFaileIcon.setVisibility(View.VISIBLE);
    }

    public void hideFailedIcon() {

        audioFaileIcon.setVisibility(View.GONE);
    }
}
