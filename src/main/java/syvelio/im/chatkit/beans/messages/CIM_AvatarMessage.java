/*
 * Extends the base message with sender and receiver display data (avatar, nickname and role), all
 * read from and written to the shared CIM_ChatFields. Each setter returns the subclass type T so
 * calls can chain; T must be the concrete class itself, or the unchecked cast fails at the caller.
 * buildAvatarMessage is the middle step of each subclass's buildMessage, between that subclass's
 * own builder and buildBaseMessage.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_AvatarMessage<T extends CIM_AvatarMessage> extends CIM_BaseMessage<T>
{
    public CIM_AvatarMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public String getSenderAvatar()
    {
        return getChatFields().getSenderAvatar();
    }

    public T setSenderAvatar(String senderAvatar)
    {
        getChatFields().setSenderAvatar(senderAvatar);
        return (T) this;
    }

    public String getSenderNickname()
    {
        return getChatFields().getSenderNickname();
    }

    public T setSenderNickname(String senderNickname)
    {
        getChatFields().setSenderNickname(senderNickname);
        return (T) this;
    }

    public int getSenderRole()
    {
        return getChatFields().getSenderRole();
    }

    public T setSenderRole(int senderRole)
    {
        getChatFields().setSenderRole(senderRole);
        return (T) this;
    }

    public String getReceiverAvatar()
    {
        return getChatFields().getReceiverAvatar();
    }

    public T setReceiverAvatar(String receiverAvatar)
    {
        getChatFields().setReceiverAvatar(receiverAvatar);
        return (T) this;
    }

    public String getReceiverNickname()
    {
        return getChatFields().getReceiverNickname();
    }

    public T setReceiverNickname(String receiverNickname)
    {
        getChatFields().setReceiverNickname(receiverNickname);
        return (T) this;
    }

    public int getReceiverRole()
    {
        return getChatFields().getReceiverRole();
    }

    public T setReceiverRole(int receiverRole)
    {
        getChatFields().setReceiverRole(receiverRole);
        return (T) this;
    }

    /**
     * Serializes only the three sender fields; receiver avatar, nickname and role are never
     * written. If a put throws, the stack trace is printed, the rest of this block is skipped, and
     * the caller carries on with the partly filled object.
     */
    protected void buildAvatarMessage(JSONObject obj)
    {
        try
        {
            obj.put("senderAvatar", getSenderAvatar());
            obj.put("senderNickname", getSenderNickname());
            obj.put("senderRole", getSenderRole());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
