/*
 * Contract that maps the other side's push id to a conversation id.
 */
package syvelio.im.chatkit.kit.behaviors;

/**
 * 会话ID的生成规则，由使用者通过这个接口定制。
 */
public interface CIM_ConversationIdGenerator {

    String generateConversationID(String destPushId);

}
