/*
 * Ties the ExpressionStyleConfig base to ChatKitStyle as its settings type and adds no members of
 * its own.
 */
package com.syvelio.ui.chatkit.style002.settings;

import com.syvelio.ui.chatkit.config.ExpressionStyleConfig;

public class ToolbarConfig extends ExpressionStyleConfig<ToolbarConfig, ChatKitStyle> {

    public ToolbarConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

}
