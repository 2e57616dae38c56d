/*
 * Tools panel settings for the WX style; it only passes the owning CIM_WXSettings to its base.
 */
package syvelio.im.chatkit.styleWX.settins;

import syvelio.im.chatkit.settings.CIM_ToolsPanelSettingBase;

public class CIM_WXToolsPanelSettings extends CIM_ToolsPanelSettingBase<CIM_WXToolsPanelSettings, CIM_WXSettings>
{
    public CIM_WXToolsPanelSettings(CIM_WXSettings _settings)
    {
        super(_settings);
    }
}
