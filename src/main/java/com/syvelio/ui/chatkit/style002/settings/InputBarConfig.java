package com.syvelio.ui.chatkit.style002.settings;

import com.syvelio.ui.chatkit.config.ConfigHolder;

/**
 * Input bar settings node bound to its owning ChatKitStyle.
 */
public class InputBarConfig extends ConfigHolder<ChatKitStyle> {

    public InputBarConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }
}
