package com.cyvaza.jy_chat.view;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import com.cyvaza.framework.base.LoadingView;

import java.util.List;

/**
 * 聊天页面的接口回传（ChatMessageRequest 调用，ChatActivity 实现）
 */
public interface MessageView extends LoadingView {

    /**
     * 一页聊天记录加载完成，toHead 为 true 时是更早的一页
     */
    void onMessagesLoaded(List<CIM_ChatFields> chatFieldsList, boolean toHead);

    /**
     * 加载失败，state 为是否还有更多
     */
    void onReadStatusChanged(String sessionId, boolean state);

    /**
     * 消息发送成功
     */
    void onMessageUpdated(String messageId, String errorString);

    /**
     * 消息发送失败
     */
    void onConversationUpdated(String messageId, String errorString);

    /**
     * 第 position 条消息已删除
     */
    void onItemMoved(int position);

    void onLoadComplete();

    void onEmpty();
}
