package com.syvelio.ui.chatkit.style001.settings;

import android.graphics.Color;

import java.util.ArrayList;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * 刷新控件配置
 */

public class RefreshSettings extends ConfigHolder<ThemeSettings>
{

    // 最多可以显示的个数
    private int maxCount = 5;

    // 默认选中的位置
    private ArrayList<Integer> selectedItems = new ArrayList<>();

    // 整体背景色
    private int backgroundColor = Color.YELLOW;

    // 列表为空时显示的字符串
    private String emptyText = "";

    // 文字颜色
    private int textColor = Color.YELLOW;

    /**
     * Defaults: at most 5 items, no preselected positions, and yellow background and text.
     */
    public RefreshSettings(ThemeSettings parent)
    {
        super(parent);
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    /**
     * Returns the field itself, so a caller that changes this list changes the config.
     */
    public ArrayList<Integer> getSelectedItems()
    {
        return selectedItems;
    }

    public int getTextColor()
    {
        return textColor;
    }

    /**
     * A null list and an empty list both count as nothing selected.
     */
    public boolean hasSelectedItems()
    {
        return (selectedItems != null && selectedItems.size() > 0);
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

}
