package com.cyvaza.jy_chat;

import android.content.Intent;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.session.SessionConfig;
import com.cyvaza.framework.util.NotificationHelper;

/**
 * 收到聊天消息时的通知栏提醒
 */
public class ChatNotifier {

    /**
     * 发一条新消息的通知，正在和对方聊天时不提醒。同一个会话只保留一条通知。
     */
    public static void postChatNotification(CIM_ChatFields fields) {

        String conversationId = fields.getConversationId();
        if (PathUtils.isEmpty(conversationId) || conversationId.equals(SessionConfig.sessionKey)) {
            return;
        }

        // 标题：发送者昵称，没有时用会话里的昵称
        String title = fields.getSenderNickname();
        if (PathUtils.isEmpty(title)) {
            CIM_Conversation conversation = CIM_ChatKit.getInstance().getConversationCache().findConversationByID(conversationId);
            if (conversation != null) {
                title = conversation.getNickName();
            }
        }

        // 内容：文字，或者图片、语音的提示
        String content;
        if (fields.getMessageType() == 22) {
            content = "[图片]";
        } else if (fields.getMessageType() == 23) {
            content = "[语音]";
        } else {
            content = fields.getTextDisguiseContent();
        }

        // 点击打开首页的消息页
        Intent intent = null;
        try {
            JumpBuilder jump = JumpFactory.ofPageId(130000);
            intent = jump.buildIntent();
            intent.setClass(NotificationHelper.getContext(), jump.getTargetClass());
        } catch (MageCommonException e) {
            e.printStackTrace();
        }
        NotificationHelper.showNotification(conversationId.hashCode(), title, content, intent);
    }
}
