package com.syvelio.ui.chatkit.style002.settings;

import android.graphics.Color;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * 聊天列表的背景和下拉加载头部的样式
 */
public class HeaderConfig extends ConfigHolder<ChatKitStyle> {

    private int backgroundColor = Color.parseColor("#F0F0F0");

    private int textColor = Color.GRAY;

    private String pullingText = "下拉加载更多";

    private String preLoadText = "松开加载更多";

    private String loadingText = "正在加载...";

    private String noMoreText = "没有更多消息了";

    public HeaderConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getPullingText() {
        return pullingText;
    }

    public String getPreLoadText() {
        return preLoadText;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getNoMoreText() {
        return noMoreText;
    }
}
