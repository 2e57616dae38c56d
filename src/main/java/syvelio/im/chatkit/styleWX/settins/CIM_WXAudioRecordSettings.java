/*
 * Holds the three prompt texts for the WX-style record button: its idle label, the text while a
 * press stays inside it, and the text once the press slides outside. All three start empty, and
 * each setter stores its value and returns this same instance, so calls can be chained after
 * CIM_WXSettings.getAudioRecordSetting().
 */
package syvelio.im.chatkit.styleWX.settins;

import syvelio.im.chatkit.settings.CIM_AudioRecordSettingBase;

public class CIM_WXAudioRecordSettings extends CIM_AudioRecordSettingBase<CIM_WXAudioRecordSettings, CIM_WXSettings>
{

    // 微信风格下，用户按下录音按钮之后的文案提示
    private String textForTouchInSideRecordBtn = "";

    // 微信风格下，用户从录音按钮里按下，然后直接滑走的文案提示
    private String textForTouchOutSideRecordBtn = "";

    // 微信风格下，录音按钮的文案提示
    private String textForRecordBtn = "";

    /**
     * The owning CIM_WXSettings is passed straight to the base constructor.
     */
    public CIM_WXAudioRecordSettings(CIM_WXSettings _settings)
    {
        super(_settings);
    }

    public String getTextForTouchInSideRecordBtn()
    {
        return textForTouchInSideRecordBtn;
    }

    /**
     * Stores the text with no null check, so the getter later returns exactly what was passed,
     * null included.
     */
    public CIM_WXAudioRecordSettings setTextForTouchInSideRecordBtn(String _text)
    {
        this.textForTouchInSideRecordBtn = _text;
        return CIM_WXAudioRecordSettings.this;
    }

    public String getTextForTouchOutSideRecordBtn()
    {
        return textForTouchOutSideRecordBtn;
    }

    public CIM_WXAudioRecordSettings setTextForTouchOutSideRecordBtn(String _text)
    {
        this.textForTouchOutSideRecordBtn = _text;
        return CIM_WXAudioRecordSettings.this;
    }

    public String getTextForRecordBtn()
    {
        return textForRecordBtn;
    }

    public CIM_WXAudioRecordSettings setTextForRecordBtn(String _text)
    {
        this.textForRecordBtn = _text;
        return CIM_WXAudioRecordSettings.this;
    }
}
