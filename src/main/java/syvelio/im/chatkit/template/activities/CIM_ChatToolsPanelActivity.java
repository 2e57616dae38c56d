/*
 * Tools-panel layer of the chat screen. After the expression-panel setup, it looks up the tools
 * bar view and, if the layout contains one, gives it this activity as its settings source. That
 * source resolves to the tools-panel settings of the template settings.
 */
package syvelio.im.chatkit.template.activities;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ToolsPanelBehavior;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.panel.tools.CIM_ToolsPanel;
import syvelio.im.chatkit.settings.CIM_ToolsPanelSettingBase;

/**
 * 工具面板类，实现了工具面板的构建
 */
public abstract class CIM_ChatToolsPanelActivity<T extends CIM_ChatFields>
        extends CIM_ChatExpressionsPanelActivity<T>
        implements CIM_ToolsPanelBehavior{

    private CIM_ToolsPanel toolsBarPanel;           // 工具条

    @Override
    public void initUIFramework() {
        super.initUIFramework();

        initToolsPanel();
    }

    private void initToolsPanel(){
        toolsBarPanel = (CIM_ToolsPanel) findViewById(R.id.tools_bar);

        // 设置工具条
        if(isToolsPanelExists()){
            toolsBarPanel.setPanelSettings(this);
        }
    }

    /**
     * 获取工具条
     */
    public CIM_ToolsPanel getToolsPanel(){
        return toolsBarPanel;
    }

    /**
     * 删除工具条
     */
    public void removeToolsPanel(){
        if(getBottomPanelContainer() == null || toolsBarPanel == null){
            return;
        }
        // This only detaches the view from the bottom container. The field still holds it, so
        // isToolsPanelExists keeps returning true and getToolsPanel still returns it.
        getBottomPanelContainer().removeView(toolsBarPanel);
    }

    /**
     * 工具条是否存在
     */
    public boolean isToolsPanelExists(){
        return toolsBarPanel != null;
    }

    /**
     * 获取工具面板设置
     */
    @Override
    public CIM_ToolsPanelSettingBase getToolsPanelSettings() {
        return getTemplateSettings().getToolsPanelSettings();
    }
}
