/*
 * Abstract template setting that, on top of the status bar values and Context from
 * CIM_TemplateSettingBase, requires subclasses to supply the message list, input panel, expression
 * panel, tools panel and audio record settings.
 */
package syvelio.im.chatkit.settings;

import android.content.Context;

/**
 * 模板配置基类
 */

public abstract class CIM_TemplateSetting<T> extends CIM_TemplateSettingBase<T> {


    public CIM_TemplateSetting(Context context) {
        super(context);
    }

    public abstract CIM_MessageListSettingBase getMessageListSetting();

    public abstract CIM_InputPanelSettingBase getInputPanelSetting();

    public abstract CIM_ExpressionPanelSettingBase getExpressionPanelSettings();

    public abstract CIM_ToolsPanelSettingBase getToolsPanelSettings();

    public abstract CIM_AudioRecordSettingBase getAudioRecordSetting();

}
