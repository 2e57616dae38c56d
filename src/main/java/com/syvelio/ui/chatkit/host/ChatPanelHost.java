/*
 * Host callbacks for the tools panel: choosing a category, removing an item, refreshing data and
 * reading the panel configuration.
 */
package com.syvelio.ui.chatkit.host;

import com.syvelio.ui.chatkit.config.ExpressionPanelConfig;
import com.syvelio.ui.chatkit.model.MessageConfig;

public interface ChatPanelHost extends ActivityProvider {

    public void setCategory(MessageConfig category);

    public void removeMessage(MessageConfig message);

    public void notifyDataChanged();

    public ExpressionPanelConfig getPanelConfig();

}
