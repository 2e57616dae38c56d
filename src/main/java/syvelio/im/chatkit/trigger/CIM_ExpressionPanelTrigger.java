/*
 * Trigger preset whose action is TRIGGER_EXPRESSION_PANEL.
 */
package syvelio.im.chatkit.trigger;

public class CIM_ExpressionPanelTrigger extends CIM_Trigger<CIM_ExpressionPanelTrigger>
{

    public CIM_ExpressionPanelTrigger()
    {
        super(TRIGGER_EXPRESSION_PANEL);
    }

}
