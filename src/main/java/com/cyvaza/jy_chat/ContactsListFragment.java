package com.cyvaza.jy_chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.cache.CIM_ConversationCache;
import syvelio.im.chatkit.db.dao.CIM_ConversationDao;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.template.conversation.CIM_ConversationFragment;
import syvelio.im.chatkit.template.conversation.settings.CIM_ConversationSettings;

import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.jy_chat.holder.BottleListViewHolder;
import com.cyvaza.jy_chat.holder.MessageListViewHolder;
import com.cyvaza.jy_chat.request.ConversationRequest;
import com.cyvaza.jy_chat.view.ConversationView;

import java.util.List;

/**
 * 首页的消息标签页（页面130000）：服务器上的会话列表，漂流瓶会话用自己的列表项。
 * 收到新消息时重新拉取，聊天页面关闭时按它的广播更新对应的会话。
 */
public class ContactsListFragment extends CIM_ConversationFragment implements ConversationView {

    // 聊天页面删除了最后一条消息
    public static final String ACTION_CONTENT_DELETE = "com.cyvaza.chat.content_delete";

    private ConversationRequest request;

    private Dialog loadingDialog;

    @Override
    public void templateSettings(CIM_ConversationSettings settings) {
        settings.setViewTypeHolder(new HeaderFooterProvider() {
            @Override
            public int getViewType(int index) {
                return getCache().get(index).isbottle() ? 1 : 0;
            }
        })
                .addHolderMapping(0, MessageListViewHolder.class)
                .addHolderMapping(1, BottleListViewHolder.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        request = new ConversationRequest(this);
        registerBroadcastActions(
                CIM_ChatKit.ACTION_NEW_MESSAGE,
                CIM_ChatKit.ACTION_UPDATE_CONVERSATION_MESSAGE,
                CIM_ChatKit.ACTION_UPDATE_CONVERSATION_MESSAGE_COUNT,
                ACTION_CONTENT_DELETE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        request.fetchConversations(this, "", false, false);
    }

    @Override
    public void onReceivedBroadcast(String action, Intent intent) {
        super.onReceivedBroadcast(action, intent);

        if (CIM_ChatKit.ACTION_NEW_MESSAGE.equals(action)) {
            // 新消息：重新拉取会话列表
            request.fetchConversations(this, "", true, false);
            return;
        }

        String conversationId = intent.getStringExtra(ACTION_CONTENT_DELETE.equals(action) ? "session_id" : CIM_ChatKit.KEY_CONVERSATION_ID);
        int position = getCache().findConversationIndexByID(conversationId);
        if (position == -1) {
            return;
        }
        CIM_Conversation conversation = getCache().get(position);

        if (CIM_ChatKit.ACTION_UPDATE_CONVERSATION_MESSAGE.equals(action)) {
            // 最后一条消息有变化，会话移到顶端
            conversation.setTextContent(intent.getStringExtra("message_content"));
            conversation.setFormatTime(intent.getStringExtra("message_time"));
            getCache().moveTop(position);
        } else if (CIM_ChatKit.ACTION_UPDATE_CONVERSATION_MESSAGE_COUNT.equals(action)) {
            conversation.setUnReadCount(0);
        } else if (ACTION_CONTENT_DELETE.equals(action)) {
            conversation.setTextContent(intent.getStringExtra("last_msg"));
        }
        conversation.save();
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 删除会话（列表项长按确认后调用）
     */
    public void markConversationRead(CIM_Conversation conversation, int position) {
        request.deleteConversation(this, conversation.getStringExt(), conversation.getOtherSidePushId(), position);
    }

    @Override
    public void onLoadStart() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), com.cyvaza.framework.R.style.jy_loading_dialog);
            loadingDialog.setContentView(com.cyvaza.framework.R.layout.jy_framework_loading_2);
        }
        loadingDialog.show();
    }

    @Override
    public void onLoadFinish() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onConversationsLoaded(List<CIM_Conversation> conversations) {
        // 服务器的列表代替本地的缓存，同时存进数据库
        CIM_ConversationCache cache = getCache();
        cache.reset();
        for (CIM_Conversation conversation : conversations) {
            conversation.setLoginPushId(CIM_ChatKit.getInstance().getLoginPushId());
            conversation.save();
        }
        cache.addAll(conversations);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void onConversationDeleted(int position) {
        if (position < 0 || position >= getCache().getDataSize()) {
            return;
        }
        CIM_Conversation conversation = getCache().get(position);
        if (CIM_ChatKit.getInstance().isUseDatabase()) {
            CIM_ConversationDao.getInstance(getContext()).delete(conversation);
        }
        getCache().remove(position);
        getAdapter().notifyDataSetChanged();
    }

    private CIM_ConversationCache getCache() {
        return CIM_ChatKit.getInstance().getConversationCache();
    }
}
