package com.syvelio.ui.chatkit.style002.settings;

import android.graphics.Color;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * 图片列表页面（选图）的标题栏和状态栏颜色
 */
public class ListConfig extends ConfigHolder<ChatKitStyle> {

    private int toolbarColor = Color.BLACK;

    private int toolbarBackground = Color.BLACK;

    private int toolbarTextColor = Color.WHITE;

    private int statusbarColor = Color.BLACK;

    public ListConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarBackground() {
        return toolbarBackground;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public int getStatusbarColor() {
        return statusbarColor;
    }
}
