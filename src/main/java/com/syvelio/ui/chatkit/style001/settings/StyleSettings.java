package com.syvelio.ui.chatkit.style001.settings;

import android.graphics.Color;

import com.syvelio.ui.chatkit.config.ButtonConfigNode;

/**
 * 样式设置
 */
public class StyleSettings extends ButtonConfigNode<StyleSettings, ThemeSettings>
{

    // 是否开启聊天插件：true 开启 false 关闭
    // 默认为 false 关闭
    private boolean enabled = false;

    // 遮罩倒计时的秒数
    // 默认为 0
    private int countdownSeconds = 0;

    // 遮罩颜色
    private int maskColor = Color.GRAY;

    // 插件背景透明度
    private int alpha = 100;

    // 倒计时文字颜色
    private int countdownTextColor = Color.WHITE;

    // 输入框 Hint 文字
    private String hint;

    // 图标颜色
    private int iconColor = Color.WHITE;

    /**
     * Defaults: the plugin bar is off, the countdown is 0 seconds, the mask is gray, the countdown
     * text and icons are white, and alpha is 100.
     */
    public StyleSettings(ThemeSettings parent)
    {
        super(parent);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getCountdownSeconds()
    {
        return countdownSeconds;
    }

    public int getMaskColor()
    {
        return maskColor;
    }

    public int getAlpha()
    {
        return alpha;
    }

    public int getCountdownTextColor()
    {
        return countdownTextColor;
    }

    /**
     * No default is set, so this returns null until a value is given, unlike the empty-string
     * hints elsewhere.
     */
    public String getHint()
    {
        return hint;
    }

    public int getIconColor()
    {
        return iconColor;
    }

}
