package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.audio.impl.RecordListenerImpl;
import syvelio.mage.audio.model.AudioFile;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;

/**
 * 录音面板：按住按钮录音，在按钮内松开发送，移出按钮松开取消
 */
public class ChatAudioRecordPanel extends FrameLayout implements View.OnTouchListener {

    private ChatKitTemplate002 chatUiKit;

    private TextView recordButton;

    // 本面板发起的录音正在进行
    private boolean recording = false;

    public ChatAudioRecordPanel(Context context) {
        super(context);
        init();
    }

    public ChatAudioRecordPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatAudioRecordPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.cjt_chat_kit_panel_audio_record, this);
        recordButton = (TextView) findViewById(R.id.audio_record_button);
        recordButton.setOnTouchListener(this);
    }

    /**
     * 录音结果交给这个页面
     */
    public void setChatUiKit(ChatKitTemplate002 chatUiKit) {
        this.chatUiKit = chatUiKit;
    }

    /**
     * 取消正在进行的录音，按钮回到初始状态
     */
    public void reset() {
        if (recording) {
            recording = false;
            AudioRecorder.getInstance().cancel();
        }
        recordButton.setText(R.string.cjt_chat_audio_press_tip);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (chatUiKit == null)
            return false;
        boolean inside = event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                recordButton.setText(R.string.cjt_chat_audio_release_tip);
                AudioRecorder.getInstance()
                        .setListener(recordListener)
                        .setChannels(1)
                        .start(chatUiKit, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording)
                    recordButton.setText(inside ? R.string.cjt_chat_audio_release_tip : R.string.cjt_chat_audio_cancle_tip);
                break;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    recording = false;
                    if (inside)
                        AudioRecorder.getInstance().stop();
                    else
                        AudioRecorder.getInstance().cancel();
                }
                recordButton.setText(R.string.cjt_chat_audio_press_tip);
                break;
            default:
                reset();
                break;
        }
        return true;
    }

    private RecordListenerImpl recordListener = new RecordListenerImpl() {
        @Override
        public void onRecordCompleted(AudioFile audioFile) {
            recording = false;
            chatUiKit.onRecordFinished(audioFile, audioFile.getDuringByMilliSecond() / 1000);
        }

        @Override
        public void onPermissionDenied(String[] deniedPermissions) {
            recording = false;
            recordButton.setText(R.string.cjt_chat_audio_press_tip);
        }

        @Override
        public void onException(Exception e) {
            recording = false;
            recordButton.setText(R.string.cjt_chat_audio_press_tip);
        }
    };
}
