/*
 * Acts as the root of the QQ template's settings, holding one object for each part of the chat UI:
 * recording, message list, input bar, voice panel, gallery, camera, tools panel and expression
 * panel. Each part is built in a field initialiser with this as its owner, so the parts are
 * created once per root and live as long as it does. The getters always return those same
 * instances. The Context goes to CIM_TemplateSetting, and parts such as the input bar reach it
 * through their owner.
 */
package syvelio.im.chatkit.styleQQ.settings;

import android.content.Context;

import syvelio.im.chatkit.settings.CIM_TemplateSetting;

/**
 * 默认模板的设置项
 */
public class CIM_QQSettings extends CIM_TemplateSetting<CIM_QQSettings> {

    /**
     * 录音设置
     */
    private CIM_QQAudioRecordSetting audioRecordSetting = new CIM_QQAudioRecordSetting(this);

    /**
     * 消息列表设置
     */
    private CIM_QQMessageListSetting messageListSetting = new CIM_QQMessageListSetting(this);

    /**
     * 输入面板的设置：包括输入框样式，自定义按钮等
     */
    private CIM_QQInputBarSetting inputBarSetting = new CIM_QQInputBarSetting(this);

    /**
     * 语音面板的设置
     */
    private CIM_QQAudioPanelSetting audioPanelSetting = new CIM_QQAudioPanelSetting(this);

    /**
     * 相册：图像选取器的的UI设置
     */
    private CIM_QQGallerySetting gallerySetting = new CIM_QQGallerySetting(this);

    /**
     * 摄像头设置
     */
    private CIM_QQCameraSetting cameraSetting = new CIM_QQCameraSetting(this);

    /**
     * 工具面板的设置
     */
    private CIM_QQToolsPanelSettings toolsPanelSettings = new CIM_QQToolsPanelSettings(this);

    /**
     * 表情面板的设置
     */
    private CIM_QQExpressionPanelSettings expressionPanelSettings = new CIM_QQExpressionPanelSettings(this);

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQSettings(Context context) {
        // Field initialisers run after super(context) returns, so no part exists yet while the
        // base constructor runs.
        super(context);
    }

    // ====================================================================================================
    // 以下是getter方法和setter方法
    // ====================================================================================================

    @Override
    public CIM_QQAudioRecordSetting getAudioRecordSetting() {
        return audioRecordSetting;
    }

    @Override
    public CIM_QQMessageListSetting getMessageListSetting() {
        return messageListSetting;
    }

    /**
     * Overrides the base getter with a narrower return type, so callers get CIM_QQInputBarSetting
     * without a cast.
     */
    @Override
    public CIM_QQInputBarSetting getInputPanelSetting() {
        return inputBarSetting;
    }

    public CIM_QQAudioPanelSetting getAudioPanelSetting() {
        return audioPanelSetting;
    }

    public CIM_QQGallerySetting getGallerySetting() {
        return gallerySetting;
    }

    public CIM_QQCameraSetting getCameraSetting() {
        return cameraSetting;
    }

    @Override
    public CIM_QQToolsPanelSettings getToolsPanelSettings() {
        return toolsPanelSettings;
    }

    @Override
    public CIM_QQExpressionPanelSettings getExpressionPanelSettings() {
        return expressionPanelSettings;
    }
}
