package syvelio.im.chatkit.kit.behaviors;

/**
 * 一对一聊天的会话ID规则：会话ID就是对方的推送ID。
 * 这样会话ID对同一个人总是相同。
 */
public class CIM_PushIdConversationIdGenerator implements CIM_ConversationIdGenerator {

    @Override
    public String generateConversationID(String destPushId) {
        return destPushId;
    }

}
