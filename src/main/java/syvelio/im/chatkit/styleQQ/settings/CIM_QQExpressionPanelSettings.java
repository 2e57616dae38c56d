/*
 * Fixes the expression-panel settings base to the QQ template types, so chained setters return
 * this subclass; no state is added.
 */
package syvelio.im.chatkit.styleQQ.settings;

import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

/**
 * 模板的表情面板的设置项
 */
public class CIM_QQExpressionPanelSettings extends CIM_ExpressionPanelSettingBase<CIM_QQExpressionPanelSettings, CIM_QQSettings> {


    public CIM_QQExpressionPanelSettings(CIM_QQSettings settings){
        super(settings);
    }

}
