/*
 * Message list settings for the WX style; it adds nothing and only hands the owning CIM_WXSettings
 * to its base.
 */
package syvelio.im.chatkit.styleWX.settins;

import syvelio.im.chatkit.settings.CIM_MessageListLoadingSettingBase;

public class CIM_WXMessageListSetting extends CIM_MessageListLoadingSettingBase<CIM_WXMessageListSetting, CIM_WXSettings>
{

    public CIM_WXMessageListSetting(CIM_WXSettings _settings)
    {
        super(_settings);
    }
}
