/*
 * Turns presses, moves and releases on the record button into recorder calls. A press starts
 * recording, a release inside the button stops and keeps it, and a release outside or any other
 * action cancels it, while moves report inside or outside to the listener. Recording options come
 * from the template's text settings.
 */
package com.syvelio.ui.chatkit.style001.voice;

import android.view.MotionEvent;
import android.view.View;

import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.chatkit.listener.AudioRecordListener;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

public class RecordTouchHandler {

    private View recordButton;
    private ChatKitTemplate001 template;
    private AudioRecordListener recordListener;
    /**
     * Time of the last press that actually started a recording; it stays 0 until the first one.
     */
    private long lastPressTime;

    public RecordTouchHandler(ChatKitTemplate001 template, View recordButton, AudioRecordListener recordListener) {
        this.recordButton = recordButton;
        this.template = template;
        this.recordListener = recordListener;

        bindTouchListener();
    }

    private void bindTouchListener() {
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Ignored presses do not move lastPressTime. For example, a start at 1000 ms
                    // blocks a press at 1500 ms but allows one at 1700 ms.
                    case MotionEvent.ACTION_DOWN:
                        // 700毫秒内重复按下不再开始录音
                        if (lastPressTime == 0
                                || System.currentTimeMillis() - lastPressTime >= 700) {
                            lastPressTime = System.currentTimeMillis();
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起按钮
                        if (isInsideView(recordButton, event.getX(), event.getY())) {
                            AudioRecorder.getInstance().stop();
                        } else {
                            AudioRecorder.getInstance().cancel();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isInsideView(recordButton, event.getX(), event.getY())) {
                            recordListener.onRecordStop();
                        } else {
                            recordListener.onRecordCancel();
                        }
                        break;
                    default:
                        MageLog.info("else 事件 action = " + event.getAction());
                        // Any other action, such as a cancelled gesture, drops the recording.
                        AudioRecorder.getInstance().cancel();
                        break;
                }
                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
    }

    private void startRecording() {
        // Audio that is already playing is stopped first, and the listener is told through
        // onRecordStart.
        if (AudioPlayer.getInstance(template).isPlaying()) {
            AudioPlayer.getInstance(template).stop();
            recordListener.onRecordStart();
        }
        // Records in mono; the minimum and maximum durations from the text settings are cast to
        // int before they reach the recorder.
        AudioRecorder.getInstance()
                .setListener(recordListener)
                .setChannels(1)
                .setBitRate(template.getStyle().getTextSettings().getBitRate())
                .setMinDuration((int) template.getStyle().getTextSettings().getMinDuration())
                .setMaxDuration((int) template.getStyle().getTextSettings().getMaxDuration())
                .start(template, true);
    }


    private boolean isInsideView(View v, float x, float y) {
        MageLog.info("view height = " + v.getHeight() + " , y = " + y);
        // Coordinates are relative to the view and the bounds are strict, so a point exactly on
        // the left or top edge at 0 counts as outside.
        return ((y > 0) && (y < v.getHeight()))
                && ((x > 0) && (x < v.getWidth()));
    }
}
