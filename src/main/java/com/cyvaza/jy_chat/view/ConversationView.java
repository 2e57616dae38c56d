package com.cyvaza.jy_chat.view;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;

import java.util.List;

/**
 * 会话列表页面的接口回传（ConversationRequest 调用）
 */
public interface ConversationView {

    void onLoadStart();

    void onLoadFinish();

    void onConversationsLoaded(List<CIM_Conversation> conversations);

    void onLoadFailed(String msg);

    void onConversationDeleted(int position);
}
