/*
 * Fixes the message-list loading settings base to the QQ template types, so inherited chained
 * setters return this subclass; it adds no state of its own.
 */
package syvelio.im.chatkit.styleQQ.settings;

import syvelio.im.chatkit.settings.CIM_MessageListLoadingSettingBase;

/**
 * 模板的消息列表设置
 */
public class CIM_QQMessageListSetting extends CIM_MessageListLoadingSettingBase<CIM_QQMessageListSetting, CIM_QQSettings> {

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQMessageListSetting(CIM_QQSettings settings) {
        super(settings);
    }
}
