package com.syvelio.ui.chatkit.style001.settings;

import android.graphics.Color;

import java.util.ArrayList;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * 刷新控件配置
 */

public class RefreshSettings extends ConfigHolder<ThemeSettings>
{

    // 音量条的个数
    private int barCount = 5;

    // 各音量条的颜色
    private ArrayList<Integer> barColors = new ArrayList<>();

    // 音量条的默认颜色
    private int barColor = Color.YELLOW;

    // 列表为空时显示的字符串
    private String emptyText = "";

    // 文字颜色
    private int textColor = Color.YELLOW;

    /**
     * Defaults: 5 bars, no per-bar colours, and yellow bars and text.
     */
    public RefreshSettings(ThemeSettings parent)
    {
        super(parent);
    }

    public int getBarCount()
    {
        return barCount;
    }

    /**
     * Returns the field itself, so a caller that changes this list changes the config.
     */
    public ArrayList<Integer> getBarColors()
    {
        return barColors;
    }

    public int getTextColor()
    {
        return textColor;
    }

    /**
     * A null list and an empty list both count as no colours set.
     */
    public boolean hasBarColors()
    {
        return (barColors != null && barColors.size() > 0);
    }

    public int getBarColor()
    {
        return barColor;
    }

}
