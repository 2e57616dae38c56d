/*
 * Adds the bottom panel container to the chat screen, found by R.id.panel_root after the message
 * list views are set up.
 */
package syvelio.im.chatkit.template.activities;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * 带有底部面板容器的聊天界面
 *
 */
public abstract class CIM_ChatPanelBaseActivity<T extends CIM_ChatFields> extends CIM_ChatMessageListActivity<T>
{

    // 底部面板的容器
    private KPSwitchPanelLinearLayout bottomPanelContainer;

    @Override
    public void initUIFramework()
    {
        super.initUIFramework();

        // Subclasses call super first, so this is already set before they look up or remove panels
        // inside it.
        bottomPanelContainer = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
    }

    /**
     * 获取底部面板容器
     */
    public KPSwitchPanelLinearLayout getBottomPanelContainer()
    {
        return bottomPanelContainer;
    }

}
