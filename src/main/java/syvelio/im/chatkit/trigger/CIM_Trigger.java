/*
 * Holds a trigger's action code, its image resource id, and two badge flags: whether a red dot
 * shows, and whether a click hides it. The type parameter T is the concrete subclass, so each
 * setter returns T and calls can be chained on a preset such as CIM_ToolsPanelTrigger.
 */
package syvelio.im.chatkit.trigger;

public class CIM_Trigger<T extends CIM_Trigger>
{
    public static final int TRIGGER_NOTHING             = -1111;
    public static final int TRIGGER_EXPRESSION_PANEL    = 1111;
    public static final int TRIGGER_AUDIO_RECORD_PANEL  = 2222;
    public static final int TRIGGER_TOOLS_PANEL         = 3333;

    // 触发动作 \\
    private int triggerAction = TRIGGER_NOTHING;

    // 按钮图片 \\
    private int drawableId;

    // 是否显示红点 \\
    private boolean showBadge = false;

    // 点击之后红点是否不再显示 \\
    private boolean hideBadgeWhenClick = true;

    public CIM_Trigger(int triggerAction)
    {
        this.triggerAction = triggerAction;
    }

    public int getTriggerAction()
    {
        return triggerAction;
    }

    public T setTriggerAction(int triggerAction)
    {
        this.triggerAction = triggerAction;
        return (T) this;
    }

    public int getDrawableId()
    {
        return drawableId;
    }

    public T setDrawableId(int drawableId)
    {
        this.drawableId = drawableId;
        return (T) this;
    }

    public boolean isShowBadge()
    {
        return showBadge;
    }

    public T setShowBadge(boolean showBadge)
    {
        this.showBadge = showBadge;
        return (T) this;
    }

    public boolean isHideBadgeWhenClick()
    {
        return hideBadgeWhenClick;
    }

    public T setHideBadgeWhenClick(boolean hideBadgeWhenClick)
    {
        this.hideBadgeWhenClick = hideBadgeWhenClick;
        return (T) this;
    }

    /**
     * Any action other than the three panel constants and TRIGGER_NOTHING counts as custom. For
     * example, an action of 4444 returns true, while the default TRIGGER_NOTHING returns false.
     */
    public boolean isCustomAction()
    {
        return triggerAction != TRIGGER_EXPRESSION_PANEL
                && triggerAction != TRIGGER_AUDIO_RECORD_PANEL
                && triggerAction != TRIGGER_TOOLS_PANEL
                && triggerAction != TRIGGER_NOTHING;
    }

}
