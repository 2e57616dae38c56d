/*
 * Input bar settings for the WX style. On top of its base it keeps the look of the new-message
 * tip: whether it is on, how long it shows, its background color and alpha, its text color and its
 * text format. It also keeps the tint of the bar's icons. Every setter stores its argument without
 * checks and returns this, so settings can be chained after CIM_WXSettings.getInputPanelSetting().
 */
package syvelio.im.chatkit.styleWX.settins;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import syvelio.im.chatkit.settings.CIM_InputPanelSettingBase;

/**
 * 全家桶模板中，输入栏配置的实现
 */
public class CIM_WXInputBarSettings extends CIM_InputPanelSettingBase<CIM_WXInputBarSettings, CIM_WXSettings> {

    // 最新消息提示的时间秒数
    private int entryMaskTimeSecond;

    // 是否在新消息到达时，启用最新消息提示框动画
    private boolean entryMaskEnable = false;

    // 最新消息提示的背景颜色
    private int entryMaskColor = Color.GRAY;

    // 最新消息提示的背景透明度
    private int entryMaskColorAlpha = 100;

    // 最新消息提示的文字颜色
    private int entryMaskTextColor = Color.WHITE;

    // 最新消息提示的文字格式
    private String entryMaskTextFormat;

    // 输入栏上表情图标的染色
    private int inputBarIconColor = Color.WHITE;

    public CIM_WXInputBarSettings(CIM_WXSettings _settings)
    {
        super(_settings);
    }

    public boolean isEntryMaskEnable()
    {
        return entryMaskEnable;
    }

    /**
     * The tip is off by default, so it stays disabled until this is called with true.
     */
    public CIM_WXInputBarSettings setEntryMaskEnable(boolean entryMaskEnable)
    {
        this.entryMaskEnable = entryMaskEnable;
        return this;
    }

    public int getEntryMaskTimeSecond()
    {
        return entryMaskTimeSecond;
    }

    /**
     * No range check is made, and until this is called the value is the int default of 0.
     */
    public CIM_WXInputBarSettings setEntryMaskTimeSecond(int entryMaskTimeSecond)
    {
        this.entryMaskTimeSecond = entryMaskTimeSecond;
        return this;
    }

    public int getEntryMaskColor()
    {
        return entryMaskColor;
    }

    public CIM_WXInputBarSettings setEntryMaskColor(@ColorInt int entryMaskColor)
    {
        this.entryMaskColor = entryMaskColor;
        return this;
    }

    public int getEntryMaskColorAlpha()
    {
        return entryMaskColorAlpha;
    }

    /**
     * The alpha is kept apart from entryMaskColor and defaults to 100; nothing here merges the two
     * or limits the range.
     */
    public CIM_WXInputBarSettings setEntryMaskColorAlpha(@ColorInt int entryMaskColorAlpha)
    {
        this.entryMaskColorAlpha = entryMaskColorAlpha;
        return this;
    }

    public int getEntryMaskTextColor()
    {
        return entryMaskTextColor;
    }

    public CIM_WXInputBarSettings setEntryMaskTextColor(int entryMaskTextColor)
    {
        this.entryMaskTextColor = entryMaskTextColor;
        return this;
    }

    public String getEntryMaskTextFormat()
    {
        return entryMaskTextFormat;
    }

    /**
     * The format is null until set and is stored as is, without being checked as a format string.
     */
    public CIM_WXInputBarSettings setEntryMaskTextFormat(String entryMaskTextFormat)
    {
        this.entryMaskTextFormat = entryMaskTextFormat;
        return this;
    }

    public int getInputBarIconColor()
    {
        return inputBarIconColor;
    }

    public CIM_WXInputBarSettings setInputBarIconColor(@ColorInt int inputBarIconColor)
    {
        this.inputBarIconColor = inputBarIconColor;
        return this;
    }
}
