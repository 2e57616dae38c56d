/*
 * Text section of the style001 theme, with hint, title and subtitle strings that all start empty,
 * built with its owning ThemeSettings as parent.
 */
package com.syvelio.ui.chatkit.style001.settings;

import com.syvelio.ui.chatkit.config.RecordTimingConfig;

/**
 * 文字设置
 */

public class TextSettings extends RecordTimingConfig<TextSettings, ThemeSettings>
{

    // 输入框提示文字
    private String hint = "";

    // 标题文字
    private String title = "";

    // 副标题文字
    private String subtitle = "";

    public TextSettings(ThemeSettings parent)
    {
        super(parent);
    }

}
