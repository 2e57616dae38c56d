/*
 * Extra settings section of the style001 theme, adding nothing to ExpressionStyleConfig beyond
 * binding it to its ThemeSettings parent.
 */
package com.syvelio.ui.chatkit.style001.settings;

import com.syvelio.ui.chatkit.config.ExpressionStyleConfig;

/**
 * 扩展配置
 */
public class ExtraSettings extends ExpressionStyleConfig<ExtraSettings, ThemeSettings>
{

    public ExtraSettings(ThemeSettings parent)
    {
        super(parent);
    }

}
