/*
 * A press-and-hold voice recording panel. Pressing the record button starts AudioRecorder. Sliding
 * onto the cancel or audition button changes the colors and the tip text. Releasing stops the
 * recording, cancels it, or stops it and opens the audition panel, depending on where the finger
 * lifts. Recorder callbacks drive the UI: onStartRecord sets isRecording and shows the recording
 * controls, onStopRecord resets them, and onRecordCompleted hands the file either to the audition
 * panel or to the template as a new message. setChatUiKit must run after inflation and before the
 * first press, because the color and recording code reads panelSetting, recordSetting and
 * chatUiKit.
 */
package syvelio.im.chatkit.panel.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.styleQQ.CIM_QQTemplate;
import syvelio.im.chatkit.styleQQ.listener.CIM_QQAuditionPanelButtonClickListener;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQAudioPanelSetting;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQAudioRecordSetting;
import syvelio.im.chatkit.views.CIM_AuditionPanelLayout;
import syvelio.im.chatkit.views.ripple.CIM_ShapeRipple;
import syvelio.mage.audio.AudioRecorder;
import syvelio.mage.audio.impl.RecordListenerImpl;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.DateUtils;

/**
 * 聊天键盘panel中用于录制音频的工作面板<br/>
 * 包含音频的录制、试听等功能
 */

public class CIM_AudioRecordPanel
        extends FrameLayout
        implements View.OnTouchListener
{

    // 包含在该页面中的各个控件
    private CircleImageView btnRecord, btnCancel, btnAudition;

    // 声波View
    private CIM_ShapeRipple shapeRippleView;

    // 显示语音录制时长的控件
    private TextView tvDuration;
    /**
     * Shows the press hint while idle, and the cancel or audition hint while the finger rests on
     * those buttons. It is hidden while the finger is anywhere else during recording.
     */
    private TextView tvActionTip;

    // 试听面板
    private CIM_AuditionPanelLayout auditionPanel;

    // 标记位，用来标记是否正在录制
    private boolean isRecording = false;

    // 当前面板关联的聊天模板
    private CIM_QQTemplate chatUiKit;

    /**
     * Loaded in setChatUiKit. startRecord reads the bit rate and the minimum and maximum durations
     * from it.
     */
    private CIM_QQAudioRecordSetting recordSetting;

    /**
     * Null until refreshUIStyle runs with a template set. Every color change in this class reads
     * it.
     */
    private CIM_QQAudioPanelSetting panelSetting;

    public CIM_AudioRecordPanel(@NonNull Context context)
    {
        super(context);
    }

    public CIM_AudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_AudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after onFinishInflate, because refreshUIStyle dereferences the views found there.
     */
    public void setChatUiKit(CIM_QQTemplate chatUiKit)
    {
        this.chatUiKit = chatUiKit;

        recordSetting = chatUiKit.getTemplateSettings().getAudioRecordSetting();

        refreshUIStyle();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        tvDuration = (TextView) findViewById(R.id.tv_duration);

        tvActionTip = (TextView) findViewById(R.id.tv_tip);
        // The panel starts in the idle state: press hint shown, no ripple, audition panel hidden.
        tvActionTip.setVisibility(VISIBLE);
        tvActionTip.setText(R.string.cjt_chat_audio_press_tip);

        shapeRippleView = (CIM_ShapeRipple) findViewById(R.id.ripple_view);
        shapeRippleView.stopRipple();

        btnRecord = (CircleImageView) findViewById(R.id.btn_record);

        btnCancel = (CircleImageView) findViewById(R.id.btn_cancel);

        btnAudition = (CircleImageView) findViewById(R.id.btn_audition);

        auditionPanel = (CIM_AuditionPanelLayout) findViewById(R.id.audition_panel);
        auditionPanel.setVisibility(GONE);
        // Both audition panel buttons route to hideAuditionPanel, with false for cancel and true
        // for send.
        auditionPanel.setPanelButtonClickListener(new CIM_QQAuditionPanelButtonClickListener()
        {
            @Override
            public void OnPanelCancelClicked()
            {
                hideAuditionPanel(false);
            }

            @Override
            public void OnPanelSendClicked()
            {
                hideAuditionPanel(true);
            }
        });

        // Only the record button gets a listener. Events after a press keep going to the view that
        // received the press, so cancel and audition are hit-tested by position in onTouch.
        btnRecord.setOnTouchListener(this);

        // Does nothing unless a template is already set. If none is set, a later setChatUiKit
        // applies the style.
        refreshUIStyle();
    }

    /**
     * 当当前的模板设置改变后，刷新UI<p>
     * 此方法在当前页面OnFinishInflate时被调用<br>
     * 同时，如果调用者再次设置了新的聊天样式，时也会被调用
     */
    private void refreshUIStyle()
    {
        // Without a template there are no settings to apply, and panelSetting stays as it was.
        if (chatUiKit == null)
        {
            return;
        }

        panelSetting = chatUiKit.getTemplateSettings().getAudioPanelSetting();

        shapeRippleView.setRippleColor(panelSetting.getPrimaryEnableColor());

        btnRecord.setImageResource(panelSetting.getRecordBtnSrc());
        changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryEnableColor());

        btnCancel.setImageResource(panelSetting.getCancelBtnSrc());
        changeGradientBackgroundColor(btnCancel, panelSetting.getPrimaryDisableColor());

        btnAudition.setImageResource(panelSetting.getPlayBtnSrc());
        changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryDisableColor());

        if (auditionPanel != null)
        {
            // The audition panel receives the whole template, not just the panel settings.
            auditionPanel.setPanelSetting(chatUiKit);
        }
    }

    /**
     * 显示录音键位
     */
    private void showRecordingUI()
    {
        tvDuration.setVisibility(VISIBLE);
        // The counter starts at zero; onDuringSampling advances it.
        tvDuration.setText(DateUtils.formatDuration(0L));

        tvActionTip.setVisibility(GONE);

        shapeRippleView.startRipple();
        shapeRippleView.setRippleColor(panelSetting.getPrimaryEnableColor());

        // Shrinks the record button to half size over 500 ms with a bounce. resetRecordUI animates
        // it back from 0.5 to 1.
        changeScale(btnRecord, 1f, 0.5f, 500);

        // Cancel and audition appear in their unselected color.
        changeGradientBackgroundColor(btnCancel, panelSetting.getPrimaryDisableColor());
        btnCancel.setVisibility(VISIBLE);

        changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryDisableColor());
        btnAudition.setVisibility(VISIBLE);
    }

    /**
     * 还原录制工作面板<br>
     * 初始状态下，只有中央的录音按钮被显示
     */
    private void resetRecordUI()
    {
        tvDuration.setVisibility(GONE);
        tvDuration.setText(DateUtils.formatDuration(0L));

        tvActionTip.setVisibility(VISIBLE);
        tvActionTip.setText(R.string.cjt_chat_audio_press_tip);

        shapeRippleView.stopRipple();
        // Reverses the shrink done by showRecordingUI.
        changeScale(btnRecord, 0.5f, 1, 500);

        // INVISIBLE keeps the button's layout space. It also makes isTouchOnView return false for
        // it.
        btnCancel.setVisibility(INVISIBLE);
        changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryEnableColor());

        btnAudition.setVisibility(INVISIBLE);
        changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryDisableColor());
    }

    /**
     * 改变缩放
     *
     * @param view  目标控件
     * @param start 开始值
     * @param end   结束值
     * @param time  动画时长
     */
    private void changeScale(final View view, float start, float end, int time)
    {
        // Each frame sets both scale axes to the same value, so the view scales evenly about its
        // pivot.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(time);

        valueAnimator.setInterpolator(new BounceInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * 更改取消按钮的状态<br>
     * 当手指压在取消按钮时，会更改为取消状态
     */
    private void changeCancelBtnStatus(boolean requiredStatus)
    {
        // Returns early when the button is already in the requested state, so the stream of
        // ACTION_MOVE events recolors only when the finger enters or leaves the button.
        if (requiredStatus == btnCancel.isSelected())
        {
            return;
        }

        btnCancel.setSelected(requiredStatus);

        MageLog.info("" + btnCancel.isSelected());

        if (requiredStatus)
        {
            // On entering, cancel takes the accent color, the record button and ripple dim, and
            // the tip shows the cancel hint.
            changeGradientBackgroundColor(btnCancel, panelSetting.getPrimaryAccentColor());

            changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryDisableColor());

            shapeRippleView.setRippleColor(panelSetting.getPrimaryDisableColor());

            if (tvActionTip.getVisibility() != VISIBLE)
            {
                tvActionTip.setVisibility(VISIBLE);
            }
            tvActionTip.setText(R.string.cjt_chat_audio_cancle_tip);
        }
        else
        {
            // On leaving, the colors go back to the recording scheme and the tip hides, so the
            // duration label can show.
            changeGradientBackgroundColor(btnCancel, panelSetting.getPrimaryDisableColor());

            changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryEnableColor());

            shapeRippleView.setRippleColor(panelSetting.getPrimaryEnableColor());

            if (tvActionTip.getVisibility() == VISIBLE)
            {
                tvActionTip.setVisibility(GONE);
            }
        }
    }

    /**
     * 更改试听按钮的状态<br>
     * 当手指压在试听按钮时，会更改为试听状态
     */
    private void changeAuditionBtnStatus(boolean requiredStatus)
    {
        // The same early-return rule as for cancel: only a real change of state recolors.
        if (requiredStatus == btnAudition.isSelected())
        {
            return;
        }

        btnAudition.setSelected(requiredStatus);

        MageLog.info("" + btnCancel.isSelected());

        if (requiredStatus)
        {
            // On entering, the audition button takes the enable color, not the accent color that
            // cancel uses.
            changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryEnableColor());

            changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryDisableColor());

            shapeRippleView.setRippleColor(panelSetting.getPrimaryDisableColor());

            if (tvActionTip.getVisibility() != VISIBLE)
            {
                tvActionTip.setVisibility(VISIBLE);
            }
            tvActionTip.setText(R.string.cjt_chat_audio_listen_tip);
        }
        else
        {
            changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryDisableColor());

            changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryEnableColor());

            shapeRippleView.setRippleColor(panelSetting.getPrimaryEnableColor());

            if (tvActionTip.getVisibility() == VISIBLE)
            {
                tvActionTip.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏试听面板<br>
     */
    private void hideAuditionPanel(boolean isSendAudio)
    {
        // Only the panel's visibility changes. Recorder state and isRecording are left as they
        // are.
        if (auditionPanel.getVisibility() == VISIBLE)
        {
            auditionPanel.setVisibility(GONE);
        }
    }

    /**
     * 还原音频录音页面的初始状态
     */
    public void resetPanelState()
    {
        // Unlike resetRecordUI, this skips the scale animation, hides the audition panel and
        // clears its cached parameters.
        tvDuration.setVisibility(GONE);

        tvActionTip.setVisibility(VISIBLE);
        tvActionTip.setText(R.string.cjt_chat_audio_press_tip);

        shapeRippleView.stopRipple();

        btnCancel.setVisibility(INVISIBLE);
        btnAudition.setVisibility(INVISIBLE);

        changeGradientBackgroundColor(btnRecord, panelSetting.getPrimaryEnableColor());
        changeGradientBackgroundColor(btnAudition, panelSetting.getPrimaryDisableColor());
        changeGradientBackgroundColor(btnCancel, panelSetting.getPrimaryDisableColor());

        shapeRippleView.setRippleColor(panelSetting.getPrimaryEnableColor());

        if (auditionPanel.getVisibility() == VISIBLE)
        {
            auditionPanel.setVisibility(GONE);
        }
        // Runs even when the panel was already hidden.
        auditionPanel.clearParamCache();
    }

    /**
     * 判断手指触碰的坐标是否落在指定的View上
     */
    private boolean isTouchOnView(View targetView, float x, float y)
    {
        // Hidden or invisible targets never count as touched, so while idle neither cancel nor
        // audition can match.
        if (targetView.getVisibility() != VISIBLE)
        {
            return false;
        }

        Rect cancelRect = new Rect();
        // Takes the bounds of the view's visible part in global coordinates. The caller's float
        // position is truncated to int before the test.
        targetView.getGlobalVisibleRect(cancelRect);

        // Rect.contains includes the left and top edges but not the right and bottom ones.
        return cancelRect.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only events from the record button are handled; anything else falls through to return
        // false.
        if (v.getId() == R.id.btn_record)
        {
            // 按下录音按钮，开始录音
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // There is no isRecording check here. isRecording becomes true only when the
                // recorder calls onStartRecord.
                startRecord();
            }

            // 手指松开录音按钮，停止录音
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // A release that comes before onStartRecord has fired does nothing.
                if (!isRecording)
                {
                    return false;
                }

                // 根据手指触屏最后的位置，判断该行为
                if (isTouchOnView(btnAudition, event.getRawX(), event.getRawY()))
                {
                    // The panel is shown before stop(), so onRecordCompleted, which checks this
                    // visibility, gives the file to the panel rather than sending it.
                    auditionPanel.setVisibility(VISIBLE);

                    AudioRecorder.getInstance().stop();
                }
                else if (isTouchOnView(btnCancel, event.getRawX(), event.getRawY()))
                {
                    AudioRecorder.getInstance().cancel();
                }
                else
                {
                    // A release anywhere else stops normally. With the audition panel hidden,
                    // onRecordCompleted sends the file through the template.
                    AudioRecorder.getInstance().stop();
                }
            }

            // 终止录音按钮的点击事件
            else if (event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // The system cancels the gesture, for example when a parent intercepts it. The
                // recording is then cancelled rather than kept.
                if (!isRecording)
                {
                    return false;
                }

                AudioRecorder.getInstance().cancel();
            }

            // 手指在屏幕上时的情况下
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (!isRecording)
                {
                    return false;
                }

                // Both tests use the raw pointer position, because the events keep arriving at the
                // record button after the finger leaves it.
                boolean isTouchCancelBtn = isTouchOnView(btnCancel, event.getRawX(), event.getRawY());
                boolean isTouchAuditionBtn = isTouchOnView(btnAudition, event.getRawX(), event.getRawY());

                // 当手指触控在“取消”或“试听”按钮上时，停止显示时长
                if (isTouchCancelBtn || isTouchAuditionBtn)
                {
                    if (tvDuration.getVisibility() == VISIBLE)
                    {
                        tvDuration.setVisibility(GONE);
                    }
                }
                // 当手指没有触控住“取消”或“试听”按钮时，显示时长
                else
                {
                    // Off both buttons, the tip hides and the elapsed time shows again.
                    if (tvActionTip.getVisibility() == VISIBLE)
                    {
                        tvActionTip.setVisibility(GONE);
                    }
                    if (tvDuration.getVisibility() != VISIBLE)
                    {
                        tvDuration.setVisibility(VISIBLE);
                    }
                }

                // 更改取消按钮的状态
                changeCancelBtnStatus(isTouchCancelBtn);

                // 更改试听按钮的状态
                changeAuditionBtnStatus(isTouchAuditionBtn);
            }
        }

        // Returning false leaves each event to the button's own onTouchEvent. The later MOVE and
        // UP events arrive only if that handler consumes the press.
        return false;
    }

    // 初始化录制
    private void startRecord()
    {
        // Each press sets a new listener on the recorder from getInstance(). The chain then sets
        // one channel, the settings' bit rate, and the minimum and maximum durations cast to int,
        // and starts with the template as its Context.
        AudioRecorder.getInstance().setListener(new RecordListenerImpl()
        {
            @Override
            public void onRecordCompleted(AudioFile audioFile)
            {
                super.onRecordCompleted(audioFile);

                // Lets a release over audition keep the file for playback instead of posting it.
                if (auditionPanel.getVisibility() == VISIBLE)
                {
                    auditionPanel.setTargetFile(audioFile);
                }
                else
                {
                    // Otherwise the file becomes a chat message stamped with the current
                    // wall-clock time.
                    chatUiKit.onAudioMessageCreated(audioFile, System.currentTimeMillis());
                }
            }

            @Override
            public void onException(Exception e)
            {
                super.onException(e);

                // An exception reuses this listener's onStopRecord, which restores the idle UI and
                // clears isRecording.
                onStopRecord();
            }

            @Override
            public void onStartRecord()
            {
                super.onStartRecord();

                // Set here rather than in onTouch, so release and move handling wait until the
                // recorder has actually started.
                isRecording = true;

                showRecordingUI();
            }

            @Override
            public void onStopRecord()
            {
                super.onStopRecord();

                resetRecordUI();

                isRecording = false;
            }

            @Override
            public void onMaxDuring()
            {
                super.onMaxDuring();

            }

            @Override
            public void onLessThanMinDuring()
            {
                super.onLessThanMinDuring();

                Toast.makeText(chatUiKit, "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDuringSampling(long milliSecond)
            {
                super.onDuringSampling(milliSecond);

                // Keeps counting even while the label is hidden because the finger is over cancel
                // or audition.
                tvDuration.setText(DateUtils.formatDuration(milliSecond));
            }
        }).setChannels(1)
                .setBitRate(recordSetting.getBitRate())
                .setMinDuration((int) recordSetting.getMinRecordDuring())
                .setMaxDuration((int) recordSetting.getMaxRecordDuring())
                .start(chatUiKit, true);

    }

    // 背景为GradientDrawable时修改其颜色
    private void changeGradientBackgroundColor(View view, @ColorInt int color)
    {
        // Only GradientDrawable backgrounds are recolored. Any other background, or none, is left
        // unchanged.
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable)
        {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

}
