/*
 * Expression panel settings for the WX style; it adds nothing and only hands the owning
 * CIM_WXSettings to its base.
 */
package syvelio.im.chatkit.styleWX.settins;

import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

public class CIM_WXExpressionPanelSettings extends CIM_ExpressionPanelSettingBase<CIM_WXExpressionPanelSettings, CIM_WXSettings>
{

    public CIM_WXExpressionPanelSettings(CIM_WXSettings _settings)
    {
        super(_settings);
    }
}
