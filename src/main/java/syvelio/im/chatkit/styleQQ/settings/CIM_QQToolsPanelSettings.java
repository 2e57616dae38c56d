/*
 * Fixes the tools-panel settings base to the QQ template types, so inherited chained setters
 * return this subclass; it adds no state of its own.
 */
package syvelio.im.chatkit.styleQQ.settings;

import syvelio.im.chatkit.settings.CIM_ToolsPanelSettingBase;

/**
 * 模板的工具面板设置
 */
public class CIM_QQToolsPanelSettings extends CIM_ToolsPanelSettingBase<CIM_QQToolsPanelSettings, CIM_QQSettings> {

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQToolsPanelSettings(CIM_QQSettings settings) {
        super(settings);
    }
}
