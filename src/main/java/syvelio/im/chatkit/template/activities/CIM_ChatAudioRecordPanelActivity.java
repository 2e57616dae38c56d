/*
 * Adds the audio record panel to the chat screen. After the parent has set up its views and the
 * bottom panel container, the panel is looked up by R.id.audio_record_bar.
 */
package syvelio.im.chatkit.template.activities;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.panel.audio.CIM_AudioRecordPanel;

/**
 * 带有音频录制面板的聊天界面
 *
 */
public abstract class CIM_ChatAudioRecordPanelActivity<T extends CIM_ChatFields> extends CIM_ChatPanelBaseActivity<T>
{

    // 录音面板
    private CIM_AudioRecordPanel audioRecordPanel;

    @Override
    public void initUIFramework()
    {
        super.initUIFramework();
        initAudioRecordPanel();
    }

    /**
     * 初始化聊天窗口中的音频系统栏
     */
    private void initAudioRecordPanel()
    {
        // findViewById gives null when the layout has no such id, and that null is what
        // isAudioRecordPanelExists reports.
        audioRecordPanel = (CIM_AudioRecordPanel) findViewById(R.id.audio_record_bar);
    }

    /**
     * 获取音频栏实例
     */
    public CIM_AudioRecordPanel getAudioRecordPanel()
    {
        return audioRecordPanel;
    }

    /**
     * 删除音频栏
     */
    public void removeAudioRecordPanel()
    {
        if (getBottomPanelContainer() == null || audioRecordPanel == null) return;
        // Removes the view from the container but keeps the field, so getAudioRecordPanel still
        // returns the panel afterward.
        getBottomPanelContainer().removeView(audioRecordPanel);
    }

    /**
     * 判断音频栏是否存在
     */
    public boolean isAudioRecordPanelExists()
    {
        return audioRecordPanel != null ? true : false;
    }
}
