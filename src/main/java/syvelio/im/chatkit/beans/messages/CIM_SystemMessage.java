/*
 * Wraps a system notice that carries text but no sender data, and it defines no JSON builder of
 * its own.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

public class CIM_SystemMessage extends CIM_BaseMessage<CIM_SystemMessage>
{
    public CIM_SystemMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
        // 系统通知消息不用把系统通知消息作为会话来更新
        setNeedUpdateConversation(false);
    }

    public String getTextContent()
    {
        return getChatFields().getTextContent();
    }


    /**
     * Overrides the base setter only to return CIM_SystemMessage; it writes the same text field.
     */
    public CIM_SystemMessage setTextContent(String textContent)
    {
        getChatFields().setTextContent(textContent);
        return this;
    }
}
