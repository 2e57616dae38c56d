package syvelio.im.chatkit.bahavior;

import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.settings.CIM_ToolsPanelSettingBase;

/**
 * IM工具行为接口
 */
public interface CIM_ToolsPanelBehavior extends CIM_BaseBehavior {

    /**
     * 获得工具盘面板配置
     */
    CIM_ToolsPanelSettingBase getToolsPanelSettings();

    /**
     * 点击了一项工具项目
     */
    void onToolsBarItemClicked(CIM_ToolsPanelItem item);

    /**
     * 消除所有应用上的角标
     */
    void onAllToolsItemBadgeHide();

    /**
     * 消除指点应用上的角标
     */
    void onToolsItemBadgeHide(CIM_ToolsPanelItem groupItem);

}
