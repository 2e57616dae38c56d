/*
 * Message area controller for the template: the base controller is built with the template's pull
 * to refresh callback, and then the area gets the background colour from the expression settings.
 */
package com.syvelio.ui.chatkit.style001.input;

import com.syvelio.ui.chatkit.controller.ChatLayoutController;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;
import com.syvelio.ui.refresh.PullRefreshView;

/**
 * 聊天panel窗口
 */
public class InputPanel extends ChatLayoutController {

    public InputPanel(ChatKitTemplate001 context, PullRefreshView refreshCallback) {
        super(context, refreshCallback);

        // 设置整个界面的背景色
        setBackgroundColor(context.getStyle().getExpressionSettings().getBackgroundColor());
    }

}
