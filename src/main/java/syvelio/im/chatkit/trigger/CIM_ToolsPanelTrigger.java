/*
 * Trigger preset whose action is TRIGGER_TOOLS_PANEL.
 */
package syvelio.im.chatkit.trigger;

public class CIM_ToolsPanelTrigger extends CIM_Trigger<CIM_ToolsPanelTrigger>
{

    public CIM_ToolsPanelTrigger()
    {
        super(TRIGGER_TOOLS_PANEL);
    }

}
