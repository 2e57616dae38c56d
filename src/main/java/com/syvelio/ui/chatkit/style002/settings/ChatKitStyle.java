/*
 * Root settings object for ChatKitTemplate002. The constructor builds one instance of each of
 * eight sub-configs, passing itself so each can refer back to this root. The getters return those
 * same instances, so every caller shares one object per area, as InputBar does through
 * getSendButtonConfig.
 */
package com.syvelio.ui.chatkit.style002.settings;

import android.content.Context;

import com.syvelio.ui.chatkit.config.PageState;

public class ChatKitStyle extends PageState<ChatKitStyle> {

    // App环境上下文
    private Context context;

    // 组件配置器
    private ComponentConfig componentConfig;
    // 头部配置器
    private HeaderConfig headerConfig;
    // 发送按钮配置器
    private SendButtonConfig sendButtonConfig;
    // 输入框配置器
    private InputBarConfig inputBarConfig;
    // 消息列表配置器
    private ListConfig listConfig;
    // 开关配置器
    private ToggleConfig toggleConfig;

    private ExtraConfig extraConfig;

    // 工具栏配置器
    private ToolbarConfig toolbarConfig;

    /**
     * Every sub-config is created here, before any getter can run, so the getters return non-null
     * objects once construction finishes.
     */
    public ChatKitStyle(Context context) {

        this.context = context;

        componentConfig = new ComponentConfig(this);
        headerConfig = new HeaderConfig(this);
        sendButtonConfig = new SendButtonConfig(this);
        inputBarConfig = new InputBarConfig(this);
        listConfig = new ListConfig(this);
        toggleConfig = new ToggleConfig(this);

        extraConfig = new ExtraConfig(this);

        toolbarConfig = new ToolbarConfig(this);

    }

    public ComponentConfig getComponentConfig() {
        return componentConfig;
    }

    public HeaderConfig getHeaderConfig() {
        return headerConfig;
    }

    public SendButtonConfig getSendButtonConfig() {
        return sendButtonConfig;
    }

    public InputBarConfig getInputBarConfig() {
        return inputBarConfig;
    }

    public ListConfig getListConfig() {
        return listConfig;
    }

    public ToggleConfig getToggleConfig() {
        return toggleConfig;
    }

}
