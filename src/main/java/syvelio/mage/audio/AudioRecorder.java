/*
 * Records microphone audio to an AMR-NB file through a single shared MediaRecorder and reports
 * progress and the result to a RecordListener. startRecord first takes transient audio focus, then
 * asks the MageActivity for record and storage permissions. Once those are granted, saveFile
 * prepares the folder and empty file, and startRecording configures, prepares and starts the
 * recorder and fills recordInfo. Two message loops on RecordHandler report decibels and elapsed
 * time while recording. stop() checks the minimum duration and delivers recordInfo, while cancel()
 * deletes the file, and both go through release(), which frees the recorder and gives up focus.
 */
package syvelio.mage.audio;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.audio.listener.RecordListener;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.log.MageLog;

import java.io.File;
import java.io.IOException;

/**
 * @desc 录制音频的工具。
 * 主要将系统相关的录音接口进行封装。
 */
@TargetApi(10)
public class AudioRecorder
{

    /**
     * -1 marks maxDuration and minDuration as not set; passing it to setMaxDuration or
     * setMinDuration turns that limit off.
     */
    public static int UNSET = -1;

    public @interface AudioChannel
    {
    }

    // 外部存储卡目录
    private static final String storageDir = Environment.getExternalStorageDirectory() + "/MageAudio";

    // 音频读写权限
    private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 系统录音器
    private MediaRecorder recorder;

    // 录音分贝信息的message
    private int msgDecibel = 0;

    // 录音时长的message
    private int msgDuration = 1;

    // 录音文件信息
    private AudioFile recordInfo = null;

    // 录音结果监听器
    private RecordListener listener = null;

    // 控制音频录制模式以及质量的相关参数:
    // 频道数
    private int channels = 1;

    // 编码比特率
    private int bitRate = 3000;

    // 最大录制时长毫秒, 默认无限
    private int maxDuration = UNSET;

    // 最小录音时长毫秒, 默认不论录音时长多短都可以
    private int minDuration = UNSET;

    // 录音过程中，分贝采样之间的间隔(毫秒)
    private int decibelInterval = 50;

    // 用来调度启动下一次分贝获取的handler
    private RecordHandler handler = new RecordHandler();

    // 计算分贝时振幅的参考值
    private int amplitudeRef = 600;

    // 单例模式
    private static AudioRecorder instance;

    private AudioRecorder()
    {
        super();
    }

    /**
     * The same recorder, settings and listener are shared by every caller.
     */
    public static AudioRecorder getInstance()
    {

        if (null == instance)
            instance = new AudioRecorder();

        return instance;
    }

    /*#################### 静态属性设置 #########################*/

    /**
     * 设置录音文件的最长录制时间
     */
    public AudioRecorder setMaxDuration(int maxDuration)
    {
        // Milliseconds, applied to the next MediaRecorder in startRecording; when the limit is
        // reached the info listener marks the file status 1 and calls stop().
        this.maxDuration = maxDuration;
        return this;
    }

    /**
     * 设置最小允许接收的录音文件时长，短于此时长默认废弃
     */
    public AudioRecorder setMinDuration(int minDuration)
    {
        // Milliseconds, checked in stop(): e.g. with 1000, a recording that lasted 800 ms is
        // reported through onLessThanMinDuring and its file is deleted by cancel().
        this.minDuration = minDuration;
        return this;
    }

    /**
     * 设置录音结果回调监听器
     *
     * @param listener 结果回调监听器
     */
    public AudioRecorder setListener(RecordListener listener)
    {
        // stop() and cancel() set the listener back to null after their callbacks, so it must be
        // set again before each recording.
        this.listener = listener;
        return this;
    }

    /**
     * 设置录制频道数
     *
     * @param channels 频道数, 默认值为1
     */
    public AudioRecorder setChannels(@AudioChannel int channels)
    {
        // Read only when the next recorder is built in startRecording, so a change during a
        // recording does not affect that recording.
        this.channels = channels;
        return this;
    }

    /**
     * 设置录制频道率比特
     *
     * @param bitRate 频道率比特, 默认值为3000
     */
    public AudioRecorder setBitRate(int bitRate)
    {
        // Like channels, read only when the next recorder is built.
        this.bitRate = bitRate;
        return this;
    }

    /*#################### 录音动做 #########################*/

    /**
     * 按照预定的输出方式开始录制音频
     *
     * @param activity  调用录音的当前页面, 需要调起权限设置
     * @param hasSample 是否启动定时采集器，以获取录音过程中的实时文件录制情况
     */
    public void start(@NonNull MageActivity activity, boolean hasSample)
    {

        // 未传入文件夹时使用默认目录
        startRecord(activity, new File(storageDir), hasSample);
    }

    /**
     * 按照预定的输出方式开始录制音频!
     * 如果获得音频焦点，则进行录制。
     *
     * @param activity   调用录音的当前页面, 需要调起权限设置
     * @param fileFolder 传入录音文件所在文件夹
     * @param hasSample  是否启动定时采集器，以获取录音过程中的实时文件录制情况
     */
    public void startRecord(@NonNull MageActivity activity, @NonNull File fileFolder, boolean hasSample)
    {
        // context is set before focus is requested so that the denial path and release() can
        // abandon the focus; it holds the focus owner until then.
        this.context = activity;

        // Focus is requested before any permission check; if it is refused,
        // onRequestAudioFocusFail is the only effect.
        if (!requestFocus(context))
        {
            if (null != listener)
                listener.onRequestAudioFocusFail();
            return;
        }

        PermissionRequest pr = new PermissionRequest(permissions)
        {
            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {

                // On denial the focus just gained is given back and context is cleared, so no
                // later release() abandons it again.
                AudioRecorder.this.abandonFocus(AudioRecorder.this.context);
                AudioRecorder.this.context = null;

                if (null != listener)
                    listener.onPermissionDenied(deniedPermissions);
            }

            @Override
            public void allPermissionGranted()
            {
                // The permission result may arrive later, and recording starts only here, with a
                // file name built from the current time.
                saveFile(fileFolder, generateFileName(), hasSample);
            }
        };

        // Denial is reported to the listener without closing the calling page.
        pr.setClosePageWhenDenied(false);
        activity.checkRuntimePermission(pr);
    }

    /**
     * Mage默认的文件生成策略
     * 会根据传入的文件夹保存录音文件，文件名随机生成
     *
     * @param fileFolder 传入的文件所在文件夹
     * @param fileName   传入文件的文件名
     * @param hasSample  是否开启采样器，以获得录音过程中的时间和分贝
     */
    private void saveFile(@NonNull File fileFolder, @NonNull String fileName, boolean hasSample)
    {

        // A plain file standing where the folder should be is deleted and replaced by the
        // directory, and a missing folder is created with its parents.
        if (fileFolder.exists())
        {
            if (!fileFolder.isDirectory())
            {
                fileFolder.delete();
                fileFolder.mkdirs();
            }
        }
        else
            fileFolder.mkdirs();

        File mFile = new File(fileFolder, fileName);
        // A leftover file with the same name, e.g. from two starts in the same millisecond, is
        // deleted so the recording begins from an empty file.
        if (mFile.exists())
            mFile.delete();

        try
        {
            mFile.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();

            if (null != listener)
                listener.onException(e);
        }

        startRecording(mFile.getAbsolutePath());

        // The elapsed-time loop runs only when asked for, while decibel sampling is scheduled by
        // startRecording in every case.
        if (hasSample)
            startTimer();
    }

    // 开启定时器采样
    private void startTimer()
    {
        // msgDuration is handled at once and then every 50 ms.
        handler.sendEmptyMessage(msgDuration);
    }

    // Mage默认的随机文件名生成方式
    private String generateFileName()
    {
        // The name is built from the current millisecond count with an .amr extension, matching
        // the AMR-NB format set in startRecording.
        return "jy_" + System.currentTimeMillis() + ".amr";
    }

    // 启动音频采集的方法
    private void startRecording(String filePath)
    {
        // An existing recorder is released with context briefly set to null, so that release()
        // does not abandon the focus startRecord has just been granted; the context is put back
        // afterwards.
        if (null != recorder)
        {
            Context focusContext = context;
            context = null;
            release();
            context = focusContext;
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, the encoder after the
        // format, and all settings before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(channels);
        recorder.setAudioEncodingBitRate(bitRate);
        // Without a limit, the recorder runs until stop() or cancel().
        if (maxDuration != UNSET)
            recorder.setMaxDuration(maxDuration);
        recorder.setOutputFile(filePath);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
        {
            @Override
            public void onError(MediaRecorder mediaRecorder, int what, int extra)
            {
                // Errors are only reported here; the recorder is left as it is.
                if (null != listener)
                {
                    listener.onException(new MageCommonException(
                            "MediaRecorder 录音出错" +
                                    " what = " + what + " , extra = " + extra));
                }
            }
        });
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
        {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra)
            {
                // Status 1 on recordInfo marks a recording that ended at the maximum duration;
                // stop() then delivers it as usual unless it is shorter than minDuration.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                {

                    if (null != recordInfo)
                        recordInfo.setStatus(1);

                    if (null != listener)
                        listener.onMaxDuring();

                    stop();
                }
            }
        });

        try
        {
            // On failure the listener gets the IOException and release() frees the recorder and
            // focus; recordInfo is not created and no decibel loop starts.
            recorder.prepare();

            if (null != listener)
                listener.onPrepared();
        }
        catch (IOException e)
        {
            e.printStackTrace();

            if (null != listener)
                listener.onException(e);

            release();
            return;
        }

        recorder.start();

        if (null != listener)
            listener.onStartRecord();

        // 初始化保存结果用的类
        recordInfo = new AudioFile();
        // The start time is taken only after start() succeeded, and the elapsed-time loop measures
        // from it.
        recordInfo.setPath(filePath);
        recordInfo.setStartTime(System.currentTimeMillis());

        // 调度分贝值采样
        scheduleDecibelUpdate();
    }

    // 停止录音，并保存录音文件信息
    public void stop()
    {

        // 记录录音结束时间
        if (null != recordInfo)
        {
            // The end time is stored before the minimum check, so the duration read below covers
            // the whole recording.
            recordInfo.setEndTime(System.currentTimeMillis());

            if (minDuration != UNSET && recordInfo.getDuringByMilliSecond() < minDuration)
            {

                if (null != listener)
                    listener.onLessThanMinDuring();

                // cancel() releases the recorder, deletes the short file and sends onStopRecord;
                // onRecordCompleted is not sent.
                cancel();
                return;
            }
        }
        else
        {
            // No recordInfo means no recording was started, e.g. after prepare failed; the
            // listener gets an exception and onStopRecord, and is then cleared.
            if (null != listener)
            {
                listener.onException(new MageCommonException("音频文件无法生成!"));

                // 资源释放
                release();

                listener.onStopRecord();
                listener = null;

                return;
            }
        }

        // Releasing before the callbacks means the recorder is stopped and focus returned by the
        // time onRecordCompleted runs.
        release();

        // A last onDuringSampling carries the final duration, followed by onStopRecord and then
        // onRecordCompleted.
        if (null != listener)
        {
            // 回调最后一次采样时长
            listener.onDuringSampling(recordInfo.getDuringByMilliSecond());
            listener.onStopRecord();

            // 回调录音结果
            listener.onRecordCompleted(recordInfo);
            listener = null;
        }

        // The delivered recording is no longer this recorder's, so a later cancel() leaves its file.
        recordInfo = null;
    }

    // 系统资源释放
    private void release()
    {
        if (null != recorder)
        {
            try
            {
                // Listeners are detached first so that no error or info callback reaches this
                // recorder while it is torn down.
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // MediaRecorder.stop() throws a RuntimeException when called before start or right
                // after it with no data; that is only logged, so release() and the focus step
                // still run.
                recorder.stop();
            }
            catch (IllegalStateException e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            }
            catch (RuntimeException e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            }
            catch (Exception e)
            {
                MageLog.infoWithTag("Exception", Log.getStackTraceString(e));
            }

            recorder.release();
            recorder = null;
        }

        // Focus is abandoned only while context is set, which startRecording relies on to keep
        // focus across a recorder swap.
        if (null != context)
        {
            abandonFocus(context);
            context = null;
        }
    }

    // 取消录音
    public void cancel()
    {

        // release录音器以后，默认会保存录音文件
        // 所以要把声明的录音文件全部删除了
        release();

        // Without recordInfo, as when prepare failed, there is no file path to delete.
        if (null != recordInfo)
        {
            File audioFile = new File(recordInfo.getPath());
            if (audioFile.exists())
                audioFile.delete();
        }

        // onStopRecord is sent before the listener is dropped, and no result callback follows a
        // cancel.
        if (null != listener)
        {
            listener.onStopRecord();
            listener = null;
        }
    }

    /*#################### 录音实时分贝检测 #########################*/

    //音频收集器
    class RecordHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The decibel loop continues only while a listener is set; scheduleDecibelUpdate
            // itself stops once release() has cleared the recorder.
            if (msg.what == msgDecibel)
            {

                if (null != listener)
                {
                    // These values were sampled when the message was built, one decibelInterval
                    // (50 ms) before they are reported.
                    int fd = msg.getData().getInt("fb");
                    int od = msg.getData().getInt("ob");
                    listener.onDecibelChange(od, fd);

                    scheduleDecibelUpdate();
                }
            }
            else if (msg.what == msgDuration)
            {
                // Reports elapsed time every 50 ms until stop() clears recordInfo or the listener
                // is cleared.
                if (null != recordInfo && null != listener)
                {
                    listener.onDuringSampling(System.currentTimeMillis() - recordInfo.getStartTime());

                    sendEmptyMessageDelayed(msgDuration, 50);
                }
            }
        }
    }

    // 调度分贝值采样
    private void scheduleDecibelUpdate()
    {
        // Sampling stops once the recorder is null, which ends the decibel loop.
        if (recorder != null)
        {
            // 获取分贝数
            int od = recorder.getMaxAmplitude();
            // Integer division floors the ratio before the log, so any amplitude below twice
            // amplitudeRef gives 0: with reference 600, 1199 gives 0, 1200 gives ratio 2 and about
            // 3010, and 6000 gives ratio 10 and 10000.
            int fd = (od / amplitudeRef > 1) ? (int) (10000 * Math.log10(od / amplitudeRef)) : 0;

            //通过Bundle传递分贝
            Bundle bundle = new Bundle();
            bundle.putInt("fb", fd);
            bundle.putInt("ob", od);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = msgDecibel;
            // The delay spaces samples by decibelInterval; RecordHandler reports each one and
            // calls back here for the next.
            handler.sendMessageDelayed(msg, decibelInterval);
        }
    }

    /*#################### 音频焦点请求和释放管理 #########################*/

    // 唯一的context
    private Context context;

    /**
     * 请求音频焦点，请记得在停止后调用abandonFocus！
     */
    @TargetApi(8)
    public boolean requestFocus(Context context)
    {

        // Returns false without requesting when there is no context, which startRecord treats as
        // refused focus.
        if (null == context)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Request audio focus.
        int result = audioManager.requestAudioFocus(null,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Uses a null focus-change listener and transient gain on the music stream; only
        // AUDIOFOCUS_REQUEST_GRANTED counts as success.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 释放音频焦点
     */
    @TargetApi(8)
    public boolean abandonFocus(Context context)
    {

        if (null == context)
        {
            Log.d("ANDROID_LAB", "context is null.");
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Abandons with the same null listener used in requestFocus; the result is true only for
        // AUDIOFOCUS_REQUEST_GRANTED.
        return audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

}
