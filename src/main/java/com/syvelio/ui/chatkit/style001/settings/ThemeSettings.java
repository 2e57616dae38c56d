/*
 * Root of the style001 chat page settings. Its constructor creates one instance of each section
 * and passes itself to each as their parent. The getters return those same instances, so callers
 * change the shared settings tree in place rather than copies.
 */
package com.syvelio.ui.chatkit.style001.settings;

import com.syvelio.ui.chatkit.config.PageState;

/**
 * 聊天界面整体配置
 */
public class ThemeSettings extends PageState<ThemeSettings>
{

    // 导航栏文字设置
    private TextSettings textSettings;

    // 功能插件栏
    private StyleSettings styleSettings;

    // 刷新控件设置
    private RefreshSettings refreshSettings;

    // 工具栏设置
    private LayoutSettings layoutSettings;

    // 表情设置
    private ExpressionSettings expressionSettings;

    // 扩展设置
    private ExtraSettings extraSettings;

    public ThemeSettings()
    {
        // Sections are created in this order while the constructor is still running, so a
        // section's constructor sees a parent whose later section fields are still null.
        textSettings = new TextSettings(this);
        styleSettings = new StyleSettings(this);
        refreshSettings = new RefreshSettings(this);
        layoutSettings = new LayoutSettings(this);
        expressionSettings = new ExpressionSettings(this);
        extraSettings = new ExtraSettings(this);
    }

    public TextSettings getTextSettings()
    {
        return textSettings;
    }

    public StyleSettings getStyleSettings()
    {
        return styleSettings;
    }

    public RefreshSettings getRefreshSettings()
    {
        return refreshSettings;
    }

    public LayoutSettings getLayoutSettings()
    {
        return layoutSettings;
    }

    public ExpressionSettings getExpressionSettings()
    {
        return expressionSettings;
    }

}
