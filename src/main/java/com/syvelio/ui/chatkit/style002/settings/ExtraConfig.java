/*
 * Ties the ExpressionPanelConfig base to ChatKitStyle as its settings type and adds no members of
 * its own.
 */
package com.syvelio.ui.chatkit.style002.settings;

import com.syvelio.ui.chatkit.config.ExpressionPanelConfig;

public class ExtraConfig extends ExpressionPanelConfig<ExtraConfig, ChatKitStyle> {

    public ExtraConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

}
