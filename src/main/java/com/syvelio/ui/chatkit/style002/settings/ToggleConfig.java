/*
 * Holds one on/off flag under ChatKitStyle; it starts as true, and this class offers only a
 * getter.
 */
package com.syvelio.ui.chatkit.style002.settings;

import com.syvelio.ui.chatkit.config.ConfigHolder;

public class ToggleConfig extends ConfigHolder<ChatKitStyle> {

    private boolean enabled = true;

    public ToggleConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
