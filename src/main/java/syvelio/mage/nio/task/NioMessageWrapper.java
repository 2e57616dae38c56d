package syvelio.mage.nio.task;

import java.util.UUID;

/**
 * 消息发送任务：包装一条消息，子类通过buildMessage把它变成要发送的文本
 */
public abstract class NioMessageWrapper<T> implements NioTask {

    // 原始消息
    private T message;

    // 消息id，结果回调与PendingTaskStore以它为键
    private String messageId = UUID.randomUUID().toString();

    // 消息类型标记，如 "chat"
    private String tag;

    public NioMessageWrapper(T message) {
        this.message = message;
    }

    /**
     * 把原始消息转换成发送的文本
     */
    public abstract String buildMessage(T message);

    /**
     * 发送的文本内容
     */
    public String getContent() {
        return buildMessage(message);
    }

    public T getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return tag;
    }
}
