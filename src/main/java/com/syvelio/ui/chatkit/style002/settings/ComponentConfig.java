/*
 * Ties the RecordTimingConfig base to ChatKitStyle as its settings type and adds no members of its
 * own.
 */
package com.syvelio.ui.chatkit.style002.settings;

import com.syvelio.ui.chatkit.config.RecordTimingConfig;

public class ComponentConfig extends RecordTimingConfig<ComponentConfig, ChatKitStyle> {

    public ComponentConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }
}
