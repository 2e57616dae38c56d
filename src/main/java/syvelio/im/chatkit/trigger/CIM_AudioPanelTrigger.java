/*
 * Trigger preset whose action is TRIGGER_AUDIO_RECORD_PANEL.
 */
package syvelio.im.chatkit.trigger;

public class CIM_AudioPanelTrigger extends CIM_Trigger<CIM_AudioPanelTrigger>
{

    public CIM_AudioPanelTrigger()
    {
        super(TRIGGER_AUDIO_RECORD_PANEL);
    }

}
