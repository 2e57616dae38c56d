package com.syvelio.ui.chatkit.style001.settings;

import android.graphics.Color;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * 聊天列表的背景和下拉加载的样式
 */
public class ExpressionSettings extends ConfigHolder<ThemeSettings>
{
    // 聊天界面背景色
    private int backgroundColor = Color.parseColor("#F0F0F0");

    // 下拉加载的背景色和文字颜色
    private int pullLoadMoreBackgroundColor = Color.parseColor("#F0F0F0");
    private int pullLoadMoreTextColor = Color.GRAY;

    // 下拉加载各状态的文字
    private String textForPulling = "下拉加载更多";
    private String textForPreLoad = "松开加载更多";
    private String textForLoading = "正在加载...";
    private String textForNoMore = "没有更多消息了";

    public ExpressionSettings(ThemeSettings parent)
    {
        super(parent);
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getPullLoadMoreBackgroundColor()
    {
        return pullLoadMoreBackgroundColor;
    }

    public int getPullLoadMoreTextColor()
    {
        return pullLoadMoreTextColor;
    }

    public String getTextForPulling()
    {
        return textForPulling;
    }

    public String getTextForPreLoad()
    {
        return textForPreLoad;
    }

    public String getTextForLoading()
    {
        return textForLoading;
    }

    public String getTextForNoMore()
    {
        return textForNoMore;
    }
}
