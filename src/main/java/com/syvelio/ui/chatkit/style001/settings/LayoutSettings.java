/*
 * Panel layout section of the style001 theme, adding nothing to ExpressionPanelConfig beyond
 * binding it to its ThemeSettings parent.
 */
package com.syvelio.ui.chatkit.style001.settings;

import com.syvelio.ui.chatkit.config.ExpressionPanelConfig;

/**
 * 面板布局配置
 */
public class LayoutSettings extends ExpressionPanelConfig<LayoutSettings, ThemeSettings>
{

    public LayoutSettings(ThemeSettings parent)
    {
        super(parent);
    }

}
