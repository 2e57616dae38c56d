/*
 * Holds the look of the voice panel for the QQ-style template. It keeps four drawable resource
 * ids, for the record, cancel, play and stop buttons. It also keeps three packed ARGB colours, for
 * the enabled, disabled and accent states. Each value starts from a default set when the object is
 * built and changes only through setters that return this, so calls can be chained, e.g.
 * setRecordBtnSrc(a).setPrimaryAccentColor(b). The owning CIM_QQSettings is handed to the base
 * class and is not read here.
 */
package syvelio.im.chatkit.styleQQ.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.settings.CIM_SettingBase;

/**
 * 语音面板的设置项
 */
public class CIM_QQAudioPanelSetting extends CIM_SettingBase<CIM_QQSettings> {

    /**
     * 录音按钮的图标资源
     */
    private int recordBtnSrc = R.drawable.cim_ic_mic_none_white_48dp;

    /**
     * 取消按钮的图标资源
     */
    private int cancelBtnSrc = R.drawable.cim_ic_delete_white_48dp;

    /**
     * 播放按钮的图标资源
     */
    private int playBtnSrc = R.drawable.cim_ic_play_arrow_white_48dp;

    /**
     * 停止播放按钮的图标资源
     */
    private int stopPlayBtnSrc = R.drawable.cim_ic_stop_white_48dp;

    /**
     * 主色调：可用颜色
     */
    private int primaryEnableColor = Color.parseColor("#4ce4cc");

    /**
     * 主色调：禁用颜色
     */
    private int primaryDisableColor = Color.parseColor("#000aaa");

    /**
     * 主色调：强调颜色
     */
    private int primaryAccentColor = Color.parseColor("#e46769");

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQAudioPanelSetting(CIM_QQSettings settings) {
        // Passes the owning template settings up to CIM_SettingBase; CIM_QQSettings creates one
        // instance in its field initialiser, passing itself as the owner.
        super(settings);
    }

    // ====================================================================================================
    // - 以下getter 和 setter方法
    // ====================================================================================================
    public int getRecordBtnSrc() {
        return recordBtnSrc;
    }

    public CIM_QQAudioPanelSetting setRecordBtnSrc(@DrawableRes int recordBtnSrc) {
        this.recordBtnSrc = recordBtnSrc;
        return this;
    }

    public int getCancelBtnSrc() {
        return cancelBtnSrc;
    }

    public CIM_QQAudioPanelSetting setCancelBtnSrc(@DrawableRes int cancelBtnSrc) {
        this.cancelBtnSrc = cancelBtnSrc;
        return this;
    }

    public int getPlayBtnSrc() {
        return playBtnSrc;
    }

    public CIM_QQAudioPanelSetting setPlayBtnSrc(@DrawableRes int playBtnSrc) {
        this.playBtnSrc = playBtnSrc;
        return this;
    }

    public int getStopPlayBtnSrc() {
        return stopPlayBtnSrc;
    }

    public CIM_QQAudioPanelSetting setStopPlayBtnSrc(@DrawableRes int stopPlayBtnSrc) {
        this.stopPlayBtnSrc = stopPlayBtnSrc;
        return this;
    }

    public int getPrimaryEnableColor() {
        return primaryEnableColor;
    }

    /**
     * Colours are packed ARGB ints, not resource ids; the defaults come from Color.parseColor with
     * a six-digit hex string, which yields a fully opaque colour (alpha 0xFF).
     */
    public CIM_QQAudioPanelSetting setPrimaryEnableColor(@ColorInt int primaryEnableColor) {
        this.primaryEnableColor = primaryEnableColor;
        return this;
    }

    public int getPrimaryDisableColor() {
        return primaryDisableColor;
    }

    public CIM_QQAudioPanelSetting setPrimaryDisableColor(@ColorInt int primaryDisableColor) {
        this.primaryDisableColor = primaryDisableColor;
        return this;
    }

    public int getPrimaryAccentColor() {
        return primaryAccentColor;
    }

    public CIM_QQAudioPanelSetting setPrimaryAccentColor(@ColorInt int primaryAccentColor) {
        this.primaryAccentColor = primaryAccentColor;
        return this;
    }
}
