/*
 * Plays one local audio source at a time through a single shared MediaPlayer. The source can be a
 * path, an asset descriptor or a file descriptor. play() goes through checkPermissionAndPlay,
 * which asks the MageActivity for storage permissions once and then calls playSource. playSource
 * releases any previous player, prepares and starts a new one, and reports each stage to the
 * PlayerListener. When progress is requested, progressHandler reposts itself every 100 ms to
 * report the position until playback stops, and stop() and the completion callback both end in
 * releasePlayer, which leaves the player field null.
 */
package syvelio.mage.audio;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.audio.listener.PlayerListener;
import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.utils.PathUtils;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * @desc 本地音频播放工具类。
 */
public class AudioPlayer
{

    // 单例模式
    private static AudioPlayer instance;

    // 音频播放器
    private MediaPlayer player;

    // 音频输出系统相关管理器
    private AudioManager audioManager;

    // 是否循环播放
    private boolean looping = false;

    // 播放状态的监听器
    private PlayerListener listener;

    // Activity对象
    private MageActivity activity;

    // 音频读写权限
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The AudioManager comes from this first context, and the context is kept as activity only
     * when it is a MageActivity, which is what turns on the permission check before playing.
     */
    private AudioPlayer(Context context)
    {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (context instanceof MageActivity)
            activity = (MageActivity) context;
    }

    /**
     * The argument is used only on the first call; later calls return the existing instance
     * whatever context they pass, so the permission host and AudioManager always come from that
     * first context.
     */
    public static AudioPlayer getInstance(Context activity)
    {
        if (null == instance)
            instance = new AudioPlayer(activity);

        return instance;
    }

    /**
     * 设置播放状态监听器
     */
    public AudioPlayer setListener(PlayerListener listener)
    {
        this.listener = listener;
        // Returns this so the listener can be set in a chain, e.g.
        // getInstance(ctx).setListener(l).play(path).
        return this;
    }

    // 播放音频路径
    public void play(@NonNull String path)
    {
        checkPermissionAndPlay(path, null, null, false);
    }

    // 播放音频路径
    public void play(@NonNull String path, boolean hasProgress)
    {
        // With hasProgress true, onProgress is reported every 100 ms once playback starts.
        checkPermissionAndPlay(path, null, null, hasProgress);
    }

    // 检查权限并进行播放
    private void checkPermissionAndPlay(final String path, final AssetFileDescriptor afd, final FileDescriptor fd, final boolean hasProgress)
    {
        // No activity means no permission check: either the first context was not a MageActivity
        // or a permission result has already come back.
        if (null == activity)
        {
            playSource(path, afd, fd, hasProgress);
            return;
        }

        PermissionRequest pr = new PermissionRequest(permissions)
        {
            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                // Clearing activity after either result means every later play skips the check and
                // goes straight to playSource; on denial nothing is played and the listener gets
                // the exception.
                activity = null;

                if (null != listener)
                    listener.onException(new MageCommonException("运行时权限被拒绝!"));
            }

            @Override
            public void allPermissionGranted()
            {
                activity = null;
                playSource(path, afd, fd, hasProgress);
            }
        };

        activity.checkRuntimePermission(pr);
    }

    // 核心播放动作
    public void playSource(String path, AssetFileDescriptor afd, FileDescriptor fd, final boolean hasProgress)
    {

        // Releasing first keeps a single MediaPlayer, so a sound already playing is stopped before
        // the new one is set up.
        releasePlayer();
        // Puts the audio mode back to MODE_NORMAL before each playback.
        setSpeakerOn(true);
        player = new MediaPlayer();

        // 注册播放完毕监听
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer media)
            {

                if (null != listener)
                    listener.onPlayCompleted();

                // After the listener is told, the player is released and the field becomes null,
                // which also ends the progress loop on its next tick.
                releasePlayer();
            }
        });

        // A non-empty path takes priority; only when PathUtils reports it empty is the asset
        // descriptor used, with its start offset and length, and after that the plain descriptor.
        try
        {

            // 如果未传入音频路径
            if (PathUtils.isEmpty(path))
            {

                // 如果传入安卓的资源文件描述对象
                if (null != afd)
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());

                    // 如果传入文件描述对象
                else if (null != fd)
                    player.setDataSource(fd);
            }
            // 否则按路径播放音频文件。
            else
                player.setDataSource(path);


            player.setLooping(looping);
            // prepare() blocks until the source is ready, so onPrepared fires before start; an
            // IOException from setDataSource or prepare reports the error, releases the player and
            // returns without starting.
            player.prepare();

            if (null != listener)
                listener.onPrepared();
        }
        catch (IOException e)
        {
            e.printStackTrace();

            if (null != listener)
                listener.onException(e);

            releasePlayer();
            return;
        }

        player.start();

        if (null != listener)
            listener.onStartPlay();

        if (hasProgress)
            startProgressUpdates();
    }

    private void startProgressUpdates()
    {
        progressHandler.sendEmptyMessage(0);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the AudioPlayer. Each tick reports the position in milliseconds and schedules the
     * next one only while a player exists, is playing and a listener is set; once any of these
     * fails the loop ends until another play with progress.
     */
    private Handler progressHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if (null != player && player.isPlaying() && null != listener)
            {
                listener.onProgress(player.getCurrentPosition());
                sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * 停止播放
     */
    public void stop()
    {
        // Also works when nothing is playing; onStopPlay is still sent.
        releasePlayer();

        if (null != listener)
            listener.onStopPlay();
    }

    private void releasePlayer()
    {
        if (null != player)
        {
            // Only a playing player is paused, rewound to 0 and stopped; an idle or completed one
            // goes straight to release().
            if (player.isPlaying())
            {
                player.pause();
                player.seekTo(0);
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 是否正在播放音频
     */
    public boolean isPlaying()
    {
        // No player, e.g. before the first play or after completion, reads as not playing.
        if (null != player)
            return player.isPlaying();
        return false;
    }

    /**
     * 是否通过扬声器播放
     */
    public void setSpeakerOn(boolean isSpeaker)
    {
        // true selects MODE_NORMAL and false MODE_IN_CALL on the AudioManager taken from the first
        // context.
        if (isSpeaker)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        else
            audioManager.setMode(AudioManager.MODE_IN_CALL);
    }
}
