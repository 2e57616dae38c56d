/*
 * Root settings object for the WX style. It creates one instance of each WX sub-settings type, and
 * its getters return those same instances, narrowing the base return types to the WX classes.
 * Since every getter hands out the object built in the constructor, a change made through a
 * sub-object's setter is seen by every later caller.
 */
package syvelio.im.chatkit.styleWX.settins;

import android.content.Context;

import syvelio.im.chatkit.settings.CIM_TemplateSetting;

public class CIM_WXSettings extends CIM_TemplateSetting<CIM_WXSettings>
{

    // 录音的配置对象
    private CIM_WXAudioRecordSettings recordSettings;

    // 输入栏的配置对象
    private CIM_WXInputBarSettings inputSettings;

    // 语音板配置
    private CIM_WXVoiceBoardSettings voiceBoardSettings;

    // 工具箱配置对象
    private CIM_WXToolsPanelSettings toolsPanelSettings;

    // 消息列表的配置对象
    private CIM_WXMessageListSetting messageListSetting;

    // 表情系统配置项
    private CIM_WXExpressionPanelSettings expressionPanelSettings;

    public CIM_WXSettings(Context context)
    {
        super(context);
        // Each sub-settings object receives this root. They are built after super(context), so the
        // base part of this object is already set up when they get it.
        this.recordSettings = new CIM_WXAudioRecordSettings(CIM_WXSettings.this);
        this.inputSettings = new CIM_WXInputBarSettings(CIM_WXSettings.this);
        this.voiceBoardSettings = new CIM_WXVoiceBoardSettings(CIM_WXSettings.this);
        this.toolsPanelSettings = new CIM_WXToolsPanelSettings(CIM_WXSettings.this);
        this.messageListSetting = new CIM_WXMessageListSetting(CIM_WXSettings.this);
        this.expressionPanelSettings = new CIM_WXExpressionPanelSettings(CIM_WXSettings.this);
    }

    @Override
    public CIM_WXAudioRecordSettings getAudioRecordSetting()
    {
        return recordSettings;
    }

    public CIM_WXVoiceBoardSettings getVoiceBoardSettings()
    {
        return voiceBoardSettings;
    }

    @Override
    public CIM_WXToolsPanelSettings getToolsPanelSettings()
    {
        return toolsPanelSettings;
    }

    @Override
    public CIM_WXMessageListSetting getMessageListSetting()
    {
        return messageListSetting;
    }

    @Override
    public CIM_WXExpressionPanelSettings getExpressionPanelSettings()
    {
        return expressionPanelSettings;
    }

    @Override
    public CIM_WXInputBarSettings getInputPanelSetting()
    {
        return inputSettings;
    }
}
