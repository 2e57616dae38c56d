package syvelio.im.chatkit.beans.fields;

import syvelio.im.chatkit.db.dao.CIM_ChatFieldsDao;
import syvelio.im.chatkit.kit.CIM_ChatKit;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 一条聊天消息的全部字段，各种消息类型（CIM_BaseMessage的子类）都读写这一个记录。
 * 存在本地数据库的cim_chat_fields表里，也作为广播的Serializable参数传递。
 */
@DatabaseTable(tableName = "cim_chat_fields")
public class CIM_ChatFields implements Serializable {

    // 数据库主键
    @DatabaseField(generatedId = true)
    private int primaryKey;
    @DatabaseField
    private String messageId;

    @DatabaseField
    private String conversationId;

    @DatabaseField
    private long time;

    @DatabaseField
    private String formatTime;

    @DatabaseField
    private String originalTime;

    @DatabaseField
    private boolean received;

    @DatabaseField
    private boolean needStore = true;

    @DatabaseField
    private boolean hasRead;

    @DatabaseField
    private boolean hasDelivered;

    @DatabaseField
    private boolean hasReceiverRead;

    @DatabaseField
    private int messageStatus;

    @DatabaseField
    private int messageType;

    @DatabaseField
    private String sourceLogoUrl;

    @DatabaseField
    private String sourceDescription;

    @DatabaseField
    private String originalMessage;

    @DatabaseField
    private String stringExt;

    @DatabaseField
    private String senderPushId;

    @DatabaseField
    private String senderNickname;

    @DatabaseField
    private String senderAvatar;

    @DatabaseField
    private int senderRole;

    @DatabaseField
    private String receiverPushId;

    @DatabaseField
    private String receiverNickname;

    @DatabaseField
    private String receiverAvatar;

    @DatabaseField
    private int receiverRole;

    @DatabaseField
    private String textContent;

    @DatabaseField
    private String textDisguiseContent;

    @DatabaseField
    private boolean needUpdateConversation = true;

    @DatabaseField
    private String attachmentPath;

    @DatabaseField
    private String attachmentUrl;

    @DatabaseField
    private int attachmentStatus;

    private float downloadProgress;
    @DatabaseField
    private String imagePath;

    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private int imageWidth;

    @DatabaseField
    private int imageHeight;

    @DatabaseField
    private String thumbImagePath;

    @DatabaseField
    private String thumbImageUrl;

    @DatabaseField
    private int thumbImageWidth;

    @DatabaseField
    private int thumbImageHeight;

    @DatabaseField
    private long runningTime;

    @DatabaseField
    private boolean hasPlay;

    private boolean playing;
    @DatabaseField
    private String webUrl;

    @DatabaseField
    private String webTitle;

    @DatabaseField
    private String webSummary;

    @DatabaseField
    private String webIconUrl;


    // ORMLite需要无参构造
    public CIM_ChatFields() {
    }

    /**
     * 需要存储（needStore）并且kit开启了数据库时，写入本地数据库，同一messageId的记录会被更新。
     */
    public void save() {
        if (needStore && CIM_ChatKit.getInstance().isUseDatabase())
            CIM_ChatFieldsDao.getInstance(CIM_ChatKit.getInstance().getContext()).createOrUpdate(this);
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isNeedStore() {
        return needStore;
    }

    public void setNeedStore(boolean needStore) {
        this.needStore = needStore;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isHasDelivered() {
        return hasDelivered;
    }

    public void setHasDelivered(boolean hasDelivered) {
        this.hasDelivered = hasDelivered;
    }

    public boolean isHasReceiverRead() {
        return hasReceiverRead;
    }

    public void setHasReceiverRead(boolean hasReceiverRead) {
        this.hasReceiverRead = hasReceiverRead;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSourceLogoUrl() {
        return sourceLogoUrl;
    }

    public void setSourceLogoUrl(String sourceLogoUrl) {
        this.sourceLogoUrl = sourceLogoUrl;
    }

    public String getSourceDescription() {
        return sourceDescription;
    }

    public void setSourceDescription(String sourceDescription) {
        this.sourceDescription = sourceDescription;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }

    public String getStringExt() {
        return stringExt;
    }

    public void setStringExt(String stringExt) {
        this.stringExt = stringExt;
    }

    public String getSenderPushId() {
        return senderPushId;
    }

    public void setSenderPushId(String senderPushId) {
        this.senderPushId = senderPushId;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public String getReceiverPushId() {
        return receiverPushId;
    }

    public void setReceiverPushId(String receiverPushId) {
        this.receiverPushId = receiverPushId;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public int getReceiverRole() {
        return receiverRole;
    }

    public void setReceiverRole(int receiverRole) {
        this.receiverRole = receiverRole;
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

    public void setTextDisguiseContent(String textDisguiseContent) {
        this.textDisguiseContent = textDisguiseContent;
    }

    public boolean isNeedUpdateConversation() {
        return needUpdateConversation;
    }

    public void setNeedUpdateConversation(boolean needUpdateConversation) {
        this.needUpdateConversation = needUpdateConversation;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public int getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public int getThumbImageWidth() {
        return thumbImageWidth;
    }

    public void setThumbImageWidth(int thumbImageWidth) {
        this.thumbImageWidth = thumbImageWidth;
    }

    public int getThumbImageHeight() {
        return thumbImageHeight;
    }

    public void setThumbImageHeight(int thumbImageHeight) {
        this.thumbImageHeight = thumbImageHeight;
    }

    public long getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(long runningTime) {
        this.runningTime = runningTime;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebSummary() {
        return webSummary;
    }

    public void setWebSummary(String webSummary) {
        this.webSummary = webSummary;
    }

    public String getWebIconUrl() {
        return webIconUrl;
    }

    public void setWebIconUrl(String webIconUrl) {
        this.webIconUrl = webIconUrl;
    }

}
