package syvelio.im.chatkit.beans.conversation;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.cache.CIM_ChatFieldsCache;
import syvelio.im.chatkit.db.dao.CIM_ChatFieldsDao;
import syvelio.im.chatkit.db.dao.CIM_ConversationDao;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.template.activities.CIM_ChatTemplate;
import syvelio.mage.utils.PathUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话：和一个对方的聊天，保存会话列表要显示的字段，存在本地数据库的cim_conversation表里。
 * 打开的聊天页面绑定在会话上，会话的消息缓存有变化时通知这个页面。
 */
@DatabaseTable(tableName = "cim_conversation")
public class CIM_Conversation implements Serializable {

    // 数据库主键
    @DatabaseField(generatedId = true)
    private int id;

    // 会话ID
    @DatabaseField
    private String conversationId;

    // 登录用户的推送ID
    @DatabaseField
    private String loginPushId;

    // 登录用户的ID
    @DatabaseField
    private String loginUid;

    // 对方的推送ID
    @DatabaseField
    private String otherSidePushId;

    @DatabaseField
    private String nickName;

    @DatabaseField
    private String avatar;

    // 最后一条消息的文本
    @DatabaseField
    private String textContent;

    @DatabaseField
    private String textDisguiseContent;

    // 最后一条消息的时间
    @DatabaseField
    private long time;

    @DatabaseField
    private String formatTime;

    @DatabaseField
    private String originalTime;

    // 是否置顶
    @DatabaseField
    private boolean stick;

    @DatabaseField
    private int unReadCount;

    @DatabaseField
    private int intExt;

    @DatabaseField
    private String stringExt;

    @DatabaseField
    private boolean islock;

    @DatabaseField
    private boolean isbottle;

    @DatabaseField
    private String quid;

    @DatabaseField
    private String platform;

    // 会话的消息缓存
    private transient CIM_ChatFieldsCache chatFieldsCache;

    // 当前打开的聊天页面
    private transient CIM_ChatTemplate chatTemplate;

    // ORMLite需要无参构造
    public CIM_Conversation() {
    }

    /**
     * 会话ID和对方的推送ID都有，才是合法的会话
     */
    public boolean checkValid() {
        return !PathUtils.isEmpty(conversationId) && !PathUtils.isEmpty(otherSidePushId);
    }

    /**
     * kit开启了数据库时，写入本地数据库，同一conversationId的记录会被更新。
     */
    public void save() {
        if (CIM_ChatKit.getInstance().isUseDatabase())
            CIM_ConversationDao.getInstance(CIM_ChatKit.getInstance().getContext()).createOrUpdate(this);
    }

    /**
     * 绑定正在显示这个会话的聊天页面
     */
    public void bindChatTemplate(CIM_ChatTemplate chatTemplate) {
        this.chatTemplate = chatTemplate;
    }

    public CIM_ChatFieldsCache getChatFieldsCache() {
        if (chatFieldsCache == null)
            chatFieldsCache = new CIM_ChatFieldsCache();
        return chatFieldsCache;
    }

    /**
     * 取缓存里第index条消息，越界时返回null
     */
    public CIM_ChatFields getMessage(int index) {
        return getChatFieldsCache().get(index);
    }

    /**
     * 加入一条新消息：放进消息缓存，更新会话的最后一条消息，并通知绑定的聊天页面
     */
    public void addNewMessage(CIM_ChatFields fields) {
        if (fields == null)
            return;

        getChatFieldsCache().add(fields);

        if (fields.isNeedUpdateConversation()) {
            textContent = fields.getTextContent();
            textDisguiseContent = fields.getTextDisguiseContent();
            time = fields.getTime();
            formatTime = fields.getFormatTime();
        }

        if (chatTemplate != null)
            chatTemplate.onMessageInserted(fields);
    }

    /**
     * 移除缓存里第position条消息，并通知绑定的聊天页面
     */
    public void removeMessage(int position) {
        if (position < 0 || position >= getChatFieldsCache().getDataSize())
            return;

        getChatFieldsCache().remove(position);

        if (chatTemplate != null)
            chatTemplate.onMessageRemove(position);
    }

    /**
     * 载入一页历史消息
     * @param list       按任意顺序给出的消息，缓存会按消息比较器排序
     * @param toHead     true是加载更早的一页（下拉加载），false是第一次加载
     */
    public void loadHistory(List<CIM_ChatFields> list, boolean toHead) {
        CIM_ChatFieldsCache cache = getChatFieldsCache();
        if (!toHead)
            cache.getDataList().clear();

        int added = 0;
        if (list != null) {
            for (CIM_ChatFields fields : list) {
                // 已经在缓存里的消息（例如刚从推送收到的）不重复加入
                if (fields.getMessageId() != null && cache.findChatFieldsByMessageID(fields.getMessageId()) != null)
                    continue;
                cache.getDataList().add(fields);
                added++;
            }
        }
        Collections.sort(cache.getDataList(), CIM_ChatKit.getInstance().getMessageComparator());

        // 这一页没有消息，说明没有更早的消息了
        cache.setHasMore(added > 0);

        if (chatTemplate == null)
            return;

        chatTemplate.refreshMessageList();
        chatTemplate.onLoadCompleted(cache.isHasMore());
        if (toHead) {
            if (added > 0)
                chatTemplate.getLayoutManager().scrollToPositionWithOffset(added, 0);
        } else {
            chatTemplate.scrollToBottom();
        }
    }

    /**
     * 所有消息设为已读，未读数清零
     */
    public void setAllMessageRead() {
        unReadCount = 0;
        List<CIM_ChatFields> dataList = getChatFieldsCache().getDataList();
        for (int i = 0; i < dataList.size(); i++)
            dataList.get(i).setHasRead(true);

        if (CIM_ChatKit.getInstance().isUseDatabase() && !PathUtils.isEmpty(conversationId))
            CIM_ChatFieldsDao.getInstance(CIM_ChatKit.getInstance().getContext()).setAllMessageRead(conversationId);
    }

    /**
     * 给绑定的聊天页面铺上kit设置的会话背景色
     */
    public void loadBackground() {
        if (chatTemplate != null)
            chatTemplate.setChatBackgroundColor(CIM_ChatKit.getInstance().getDefaultChatBackgroundColor());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLoginPushId(String loginPushId) {
        this.loginPushId = loginPushId;
    }

    public String getOtherSidePushId() {
        return otherSidePushId;
    }

    public void setOtherSidePushId(String otherSidePushId) {
        this.otherSidePushId = otherSidePushId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextDisguiseContent() {
        return textDisguiseContent;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getIntExt() {
        return intExt;
    }

    public void setIntExt(int intExt) {
        this.intExt = intExt;
    }

    public String getStringExt() {
        return stringExt;
    }

    public void setStringExt(String stringExt) {
        this.stringExt = stringExt;
    }

    public boolean islock() {
        return islock;
    }

    public void setIslock(boolean islock) {
        this.islock = islock;
    }

    public boolean isbottle() {
        return isbottle;
    }

    public void setIsbottle(boolean isbottle) {
        this.isbottle = isbottle;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
