/*
 * Specialises ChatLayoutController for ChatKitTemplate002: it paints the layout with the header
 * config's background colour at construction and exposes scrollToLast as loadLatestMessages.
 */
package com.syvelio.ui.chatkit.style002.controller;

import android.support.annotation.NonNull;

import com.syvelio.ui.chatkit.controller.ChatLayoutController;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import com.syvelio.ui.refresh.PullRefreshView;

public class InputPresenter extends ChatLayoutController {

    public InputPresenter(ChatKitTemplate002 template, @NonNull PullRefreshView refresh) {

        super(template, refresh);

        setBackgroundColor(template.getSettings().getHeaderConfig().getBackgroundColor());

    }

    /**
     * 显示最新的消息
     */
    public void loadLatestMessages() {
        scrollToLast();
    }

}
