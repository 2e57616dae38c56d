/*
 * Keeps the user's conversation list in memory as a paged list, with lookups by conversation ID
 * and a move-to-front for reordering. Both find methods skip the scan and report not found for an
 * ID that PathUtils.isEmpty rejects.
 */
package syvelio.im.chatkit.cache;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;
import syvelio.mage.utils.PathUtils;

/**
 * CIM_ConversationCache
 * 作用：
 * 存放会话列表到内存中
 */
public class CIM_ConversationCache extends BasePagedList<CIM_Conversation, CIM_ConversationCache> {

    /**
     * 功能描述：
     * 1.通过会话ID去遍历会话
     *
     * @param conversationID 传入会话ID
     * @return 通过ID找到的会话
     */
    public CIM_Conversation findConversationByID(String conversationID) {
        if (!PathUtils.isEmpty(conversationID)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getConversationId().equals(conversationID))
                    return dataList.get(i);
            }
        }
        return null;
    }

    /**
     * 功能描述：把会话移到顶端
     *
     * @param position 会话的位置
     */
    public void moveTop(int position) {
        // 要移到顶端的会话
        CIM_Conversation first = dataList.get(position);
        // 先把原位置的会话删除
        dataList.remove(position);
        // 将会话插入到第一位
        dataList.add(0, first);
    }

    /**
     * Returns the index of the first conversation with this ID, or -1 when the ID is empty or
     * absent. moveTop has no range check, so test the result for -1 before passing it there.
     */
    public int findConversationIndexByID(String conversationID) {
        if (!PathUtils.isEmpty(conversationID)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getConversationId().equals(conversationID))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public DisplayOptions setConfig() {
        DisplayOptions config = new DisplayOptions();
        config.setIndex(1);
        return config;
    }
}
