/*
 * Holds the QQ template's input bar options: a list of custom trigger buttons, their size and
 * padding, and the send button's look. Triggers are added and removed one at a time, and
 * getTriggers hands back the live list, so changes made through it are seen by this setting. The
 * send-button text stays null until setSendBtnText is called, and the selector id stays -1 until
 * setSendBtnSelectorId is called. Every setter returns this, so calls can be chained.
 */
package syvelio.im.chatkit.styleQQ.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import syvelio.im.chatkit.settings.CIM_InputPanelSettingBase;
import syvelio.im.chatkit.trigger.CIM_Trigger;

import java.util.ArrayList;

/**
 * CIM Widget 的输入板块设置项
 */
public class CIM_QQInputBarSetting extends CIM_InputPanelSettingBase<CIM_QQInputBarSetting, CIM_QQSettings> {

    /**
     * 自定义触发按钮
     */
    private ArrayList<CIM_Trigger> triggers = new ArrayList<>();

    /**
     * 触发按钮的大小的DP值
     */
    private int triggerSizeDP = 40;

    /**
     * 触发按钮的内边距，默认3dp
     */
    private int triggerBtnPaddingDP = 3;

    /**
     * 发送按钮的选择器Id：默认-1
     */
    private int sendBtnSelectorId = -1;

    /**
     * 发送按钮的文字内容
     */
    private String sendBtnText;

    /**
     * 发送按钮的文字颜色
     */
    private int sendBtnTextColor = Color.GRAY;

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQInputBarSetting(CIM_QQSettings templateSetting) {
        super(templateSetting);
    }

    // ====================================================================================================
    // - 以下是 getter 和 setter
    // ====================================================================================================

    /**
     * 添加自定义触发按钮
     */
    public CIM_QQInputBarSetting addTriggerBtn(CIM_Trigger trigger) {
        // A null trigger is ignored without error; the same trigger may be added more than once,
        // since an ArrayList keeps duplicates.
        if (null != trigger)
            this.triggers.add(trigger);
        return this;
    }

    /**
     * 移除自定义触发按钮
     */
    public CIM_QQInputBarSetting removeTriggerBtn(CIM_Trigger trigger) {

        // ArrayList.remove drops only the first equal element, so a trigger added twice needs two
        // calls; removing one that is not in the list leaves the list unchanged.
        if (null != trigger && triggers.size() > 0)
            this.triggers.remove(trigger);

        return this;
    }

    /**
     * 获取所有的自定义触发按钮
     */
    public ArrayList<CIM_Trigger> getTriggers() {
        // Returns the backing list itself, not a copy, so items a caller adds to it skip the null
        // check in addTriggerBtn.
        return triggers;
    }

    public int getTriggerSizeDP() {
        return triggerSizeDP;
    }

    /**
     * Values are density-independent pixels, so the default of 40 dp becomes 80 px on a screen of
     * density 2.0 once converted.
     */
    public CIM_QQInputBarSetting setTriggerSizeDP(int triggerSizeDP) {
        this.triggerSizeDP = triggerSizeDP;
        return this;
    }

    public int getTriggerBtnPaddingDP() {
        return triggerBtnPaddingDP;
    }

    public CIM_QQInputBarSetting setTriggerBtnPaddingDP(int triggerBtnPaddingDP) {
        this.triggerBtnPaddingDP = triggerBtnPaddingDP;
        return this;
    }

    /**
     * 设置发送按钮的选择器Id
     */
    public CIM_QQInputBarSetting setSendBtnSelectorId(@DrawableRes int sendBtnSelectorId) {
        this.sendBtnSelectorId = sendBtnSelectorId;

        return this;
    }

    /**
     * 设置发送按钮的文字内容
     */
    public CIM_QQInputBarSetting setSendBtnText(@NonNull String text) {
        this.sendBtnText = text;
        return this;
    }

    /**
     * 设置发送按钮的文字颜色
     */
    public CIM_QQInputBarSetting setSendBtnTextColor(@ColorInt int textColor) {
        this.sendBtnTextColor = textColor;
        return this;
    }

    /**
     * 获取发送按钮的文字颜色
     */
    public int getSendBtnTextColor() {
        return sendBtnTextColor;
    }

    /**
     * 获取发送按钮的选择器Id
     */
    public int getSendBtnSelectorId() {
        return sendBtnSelectorId;
    }

    /**
     * 获取发送按钮的文字内容
     */
    public String getSendBtnText() {
        return sendBtnText;
    }

    /**
     * 根据颜色资源Id获取颜色值
     */
    private int getColor(@ColorRes int colorId) {
        return getSetting().getContext().getResources().getColor(colorId);
    }
}
