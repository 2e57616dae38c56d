/*
 * Turns a view into a press-and-hold record button by installing a touch listener on it. A press
 * starts the shared recorder, ignoring presses within 700 ms of the last start. Release inside the
 * view stops the recording, and release outside cancels it. Moves report inside or outside to the
 * listener, and any other action cancels. Before each start, audio that is playing is stopped, and
 * the recorder is set up from the template's audio settings.
 */
package syvelio.im.chatkit.styleWX.helper;

import android.view.MotionEvent;
import android.view.View;

import syvelio.im.chatkit.listeners.ChatKitRecordListener;
import syvelio.im.chatkit.styleWX.CIM_WXTemplate;
import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.log.MageLog;

/**
 * 1. 实现OnTouchListener，对View的事件数值进行监听
 * 2. 在onTouch中对View的事件进行监听，并调用各种回调，对事件进行上报。
 */

public class CIM_WXAudioRecordViewHelper {

    // 聊天界面
    private CIM_WXTemplate chatKit;

    // 触发录音的View
    private View targetView;

    // 上次开始录音的时间，700毫秒内不重复触发录音
    private long timeStack;

    // 录音机的回调监听器
    private ChatKitRecordListener recordListener;

    /**
     * Binding happens right away, replacing any touch listener already set on the view.
     */
    public CIM_WXAudioRecordViewHelper(final CIM_WXTemplate context, View targetView, ChatKitRecordListener recordListener) {
        this.targetView = targetView;
        this.chatKit = context;
        this.recordListener = recordListener;
        bindTargetView();
    }

    private void bindTargetView(){

        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int actionCode = event.getAction();
                if(actionCode == MotionEvent.ACTION_DOWN){

                    // timeStack 0 means nothing has started yet. Otherwise, after a start at time
                    // T, a press at T+500 ms is skipped and one at T+700 ms or later starts again.
                    if(timeStack ==0 || System.currentTimeMillis()-timeStack>=700){
                        timeStack = System.currentTimeMillis();
                        startRecord();
                    }

                }else if(actionCode == MotionEvent.ACTION_UP){
                    //如果手势在自身内部，则松开后正常发送
                    if(isTouchOnView(targetView, event.getX(), event.getY())){
                        // Release inside is the path treated as sending the recording; release
                        // outside discards it.
                        AudioRecorder.getInstance().stop();
                    }
                    //如果手势在自身外部，则取消掉
                    else{
                        AudioRecorder.getInstance().cancel();
                    }
                }else if(actionCode == MotionEvent.ACTION_MOVE){
                    //根据手势是否在按钮内部，分别回调
                    if(isTouchOnView(targetView, event.getX(), event.getY())){
                        recordListener.onTouchInSideRecordBtn();
                    }else {
                        recordListener.onTouchOutSideRecordBtn();
                    }

                }
                else{//其他事件，取消录音
                    MageLog.info("else 事件 action = " + event.getAction());
                    // Covers actions such as ACTION_CANCEL, when the gesture is taken away from
                    // the view.
                    AudioRecorder.getInstance().cancel();
                }

                // The event is not consumed, so the view's own onTouchEvent still runs.
                return false;
            }
        });

    }

    /**
     * Bit rate and durations are read from the settings on every start, so changes apply from the
     * next press; the durations are cast to int.
     */
    private void startRecord(){

        //Step 1. 检测有没有其他语音正在播放，那就叫停
        if (syvelio.mage.audio.AudioPlayer.getInstance(chatKit).isPlaying()) {
            syvelio.mage.audio.AudioPlayer.getInstance(chatKit).stop();
            // The listener is told that playback was cut off so the UI can react.
            recordListener.onOtherAudioFileIsPlaying();
        }

        //Step 2. 启动录音机
        AudioRecorder.getInstance()
                .setListener(recordListener)
                .setChannels(1)//录音建议单声道
                .setBitRate(chatKit.getTemplateSettings().getAudioRecordSetting().getBitRate())
                .setMinDuration((int)chatKit.getTemplateSettings().getAudioRecordSetting().getMinRecordDuring())
                .setMaxDuration((int)chatKit.getTemplateSettings().getAudioRecordSetting().getMaxRecordDuring())
                .start(chatKit, true);

    }

    /**
     * 判断指定坐标是否在View内部
     */
    private boolean isTouchOnView(View view, float x, float y){
        MageLog.info("view height = " + view.getHeight() + " , y = " + y);
        // getX and getY are relative to the view, so the bounds are strictly inside; a point
        // exactly on an edge, such as y = 0, counts as outside and cancels on release.
        return y>0&&y<view.getHeight()&&x>0&&x<view.getWidth();
    }

}
