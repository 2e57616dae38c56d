package syvelio.im.chatkit.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.styleQQ.CIM_QQTemplate;
import syvelio.im.chatkit.styleQQ.listener.CIM_QQAuditionPanelButtonClickListener;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQAudioPanelSetting;
import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.audio.impl.PlayerListenerImpl;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.utils.DateUtils;

/**
 * 试听面板：录音时把手指移到试听按钮上松开，录好的语音先在这里试听，再决定取消还是发送。
 */
public class CIM_AuditionPanelLayout extends FrameLayout implements View.OnClickListener {

    private ImageView btnPlay;

    private TextView tvDuration;

    private CIM_QQAuditionPanelButtonClickListener panelButtonClickListener;

    private CIM_QQTemplate template;

    private CIM_QQAudioPanelSetting panelSetting;

    // 等待试听和发送的录音文件
    private AudioFile targetFile;

    private boolean playing = false;

    public CIM_AuditionPanelLayout(Context context) {
        super(context);
        init();
    }

    public CIM_AuditionPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CIM_AuditionPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.cim_chat_panel_audition, this, true);
        btnPlay = (ImageView) findViewById(R.id.audition_play);
        tvDuration = (TextView) findViewById(R.id.audition_duration);
        btnPlay.setOnClickListener(this);
        findViewById(R.id.audition_cancel).setOnClickListener(this);
        findViewById(R.id.audition_send).setOnClickListener(this);
    }

    public void setPanelButtonClickListener(CIM_QQAuditionPanelButtonClickListener panelButtonClickListener) {
        this.panelButtonClickListener = panelButtonClickListener;
    }

    /**
     * 采用模板的语音面板样式，发送时把语音交给这个模板
     */
    public void setPanelSetting(CIM_QQTemplate template) {
        this.template = template;
        this.panelSetting = template.getTemplateSettings().getAudioPanelSetting();
        Drawable background = btnPlay.getBackground();
        if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(panelSetting.getPrimaryEnableColor());
        refreshPlayButton();
    }

    public void setTargetFile(AudioFile targetFile) {
        this.targetFile = targetFile;
        tvDuration.setText(targetFile == null ? "" : DateUtils.formatDuration(targetFile.getDuringByMilliSecond()));
    }

    /**
     * 停止试听，丢掉录音文件
     */
    public void clearParamCache() {
        stopPlay();
        targetFile = null;
        tvDuration.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audition_play) {
            if (playing)
                stopPlay();
            else
                startPlay();
        } else if (v.getId() == R.id.audition_cancel) {
            clearParamCache();
            if (panelButtonClickListener != null)
                panelButtonClickListener.OnPanelCancelClicked();
        } else if (v.getId() == R.id.audition_send) {
            stopPlay();
            if (template != null && targetFile != null)
                template.onAudioMessageCreated(targetFile, System.currentTimeMillis());
            targetFile = null;
            if (panelButtonClickListener != null)
                panelButtonClickListener.OnPanelSendClicked();
        }
    }

    private void startPlay() {
        if (targetFile == null)
            return;

        playing = true;
        refreshPlayButton();
        AudioPlayer.getInstance(getContext())
                .setListener(new PlayerListenerImpl() {
                    @Override
                    public void onPlayCompleted() {
                        onPlayEnded();
                    }

                    @Override
                    public void onStopPlay() {
                        onPlayEnded();
                    }

                    @Override
                    public void onException(Exception e) {
                        onPlayEnded();
                    }
                })
                .play(targetFile.getPath());
    }

    private void stopPlay() {
        if (!playing)
            return;
        AudioPlayer.getInstance(getContext()).stop();
        onPlayEnded();
    }

    private void onPlayEnded() {
        playing = false;
        refreshPlayButton();
    }

    private void refreshPlayButton() {
        if (panelSetting != null)
            btnPlay.setImageResource(playing ? panelSetting.getStopPlayBtnSrc() : panelSetting.getPlayBtnSrc());
    }

}
