/*
 * Root of the message hierarchy: a thin view over one CIM_ChatFields record that holds every
 * message property and handles persistence. Subclasses add typed accessors and a build method.
 * Each buildMessage fills one JSONObject by calling its own builder, then the intermediate
 * builders, and buildBaseMessage last. The generic T is the concrete subclass, so setters can
 * return it and calls chain, as in setMessageId(id).setTime(t).save(). Message objects built on
 * the same fields instance see each other's changes.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.mage.exceptions.MageRuntimeException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization writes the chatFields field along with the message, so the wrapped fields
 * object must itself be serializable for that to succeed.
 */
public class CIM_BaseMessage<T extends CIM_BaseMessage> implements Serializable
{
    /**
     * Single source of every accessor's data; the constructor stores it as given, without a null
     * check.
     */
    private CIM_ChatFields chatFields;

    /**
     * Keeps the caller's instance rather than a copy, so later edits through either reference are
     * shared.
     */
    public CIM_BaseMessage(CIM_ChatFields frameworkChatModel)
    {
        this.chatFields = frameworkChatModel;
    }

    public CIM_ChatFields getChatFields()
    {
        return chatFields;
    }

    /**
     * Delegates persistence to the fields object. The explicit null check raises a
     * MageRuntimeException with a message instead of the NullPointerException that every other
     * accessor would throw on a null chatFields.
     */
    public void save()
    {
        if (chatFields == null)
            throw new MageRuntimeException("无法保存聊天消息，chatFields为空!");

        chatFields.save();
    }

    /**
     * Writes the ten shared keys; conversationId, the read and delivery flags, messageStatus,
     * originalMessage and receiverPushId are never written. A string getter that returns null
     * leaves its key absent, because org.json's put removes a key on null. A JSONException prints
     * its stack trace and skips the keys after the failing one.
     */
    protected void buildBaseMessage(JSONObject obj)
    {
        try
        {
            obj.put("messageId", getMessageId());
            obj.put("time", getTime());
            obj.put("formatTime", getFormatTime());
            obj.put("needStore", isNeedStore());
            obj.put("messageType", getMessageType());
            obj.put("sourceLogoUrl", getSourceLogoUrl());
            obj.put("sourceDescription", getSourceDescription());
            obj.put("senderPushId", getSenderPushId());
            obj.put("textDisguiseContent", getTextDisguiseContent());
            obj.put("stringExt", getStringExt());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getTextDisguiseContent()
    {
        return chatFields.getTextDisguiseContent();
    }

    public T setTextDisguiseContent(String textDisguiseContent)
    {
        chatFields.setTextDisguiseContent(textDisguiseContent);
        return (T) this;
    }

    /**
     * Read-only here; no setter exists in this hierarchy, so the value only changes through the
     * fields object.
     */
    public int getPrimaryKey()
    {
        return chatFields.getPrimaryKey();
    }

    public String getMessageId()
    {
        return chatFields.getMessageId();
    }

    public T setMessageId(String messageId)
    {
        chatFields.setMessageId(messageId);
        return (T) this;
    }

    public String getConversationId()
    {
        return chatFields.getConversationId();
    }

    public T setConversationId(String conversationId)
    {
        chatFields.setConversationId(conversationId);
        return (T) this;
    }

    public long getTime()
    {
        return chatFields.getTime();
    }

    public T setTime(long time)
    {
        chatFields.setTime(time);
        return (T) this;
    }

    public String getFormatTime()
    {
        return chatFields.getFormatTime();
    }

    public T setFormatTime(String formatTime)
    {
        chatFields.setFormatTime(formatTime);
        return (T) this;
    }

    public boolean isReceived()
    {
        return chatFields.isReceived();
    }

    public T setReceived(boolean received)
    {
        chatFields.setReceived(received);
        return (T) this;
    }

    public boolean isNeedStore()
    {
        return chatFields.isNeedStore();
    }

    public T setNeedStore(boolean needStore)
    {
        chatFields.setNeedStore(needStore);
        return (T) this;
    }

    public boolean isHasRead()
    {
        return chatFields.isHasRead();
    }

    public T setHasRead(boolean hasRead)
    {
        chatFields.setHasRead(hasRead);
        return (T) this;
    }

    public boolean isHasDelivered()
    {
        return chatFields.isHasDelivered();
    }

    public T setHasDelivered(boolean hasDelivered)
    {
        chatFields.setHasDelivered(hasDelivered);
        return (T) this;
    }

    public boolean isHasReceiverRead()
    {
        return chatFields.isHasReceiverRead();
    }

    public T setHasReceiverRead(boolean hasReceiverRead)
    {
        chatFields.setHasReceiverRead(hasReceiverRead);
        return (T) this;
    }

    public int getMessageStatus()
    {
        return chatFields.getMessageStatus();
    }

    public T setMessageStatus(int messageStatus)
    {
        chatFields.setMessageStatus(messageStatus);
        return (T) this;
    }

    public int getMessageType()
    {
        return chatFields.getMessageType();
    }

    public T setMessageType(int messageType)
    {
        chatFields.setMessageType(messageType);
        return (T) this;
    }

    public String getSourceLogoUrl()
    {
        return chatFields.getSourceLogoUrl();
    }

    public T setSourceLogoUrl(String sourceLogoUrl)
    {
        chatFields.setSourceLogoUrl(sourceLogoUrl);
        return (T) this;
    }

    public String getSourceDescription()
    {
        return chatFields.getSourceDescription();
    }

    public T setSourceDescription(String sourceDescription)
    {
        chatFields.setSourceDescription(sourceDescription);
        return (T) this;
    }

    public String getOriginalMessage()
    {
        return chatFields.getOriginalMessage();
    }

    public T setOriginalMessage(String originalMessage)
    {
        chatFields.setOriginalMessage(originalMessage);
        return (T) this;
    }

    public String getStringExt()
    {
        return chatFields.getStringExt();
    }

    public T setStringExt(String stringExt)
    {
        chatFields.setStringExt(stringExt);
        return (T) this;
    }

    public String getSenderPushId()
    {
        return chatFields.getSenderPushId();
    }

    public T setSenderPushId(String senderPushId)
    {
        chatFields.setSenderPushId(senderPushId);
        return (T) this;
    }

    public String getReceiverPushId()
    {
        return chatFields.getReceiverPushId();
    }

    public T setReceiverPushId(String receiverPushId)
    {
        chatFields.setReceiverPushId(receiverPushId);
        return (T) this;
    }

    /**
     * Only a setter lives here, so text can be set on any message type. CIM_SystemMessage,
     * CIM_TextMessage and CIM_WebMessage override it to return their concrete type and add the
     * matching getter.
     */
    public T setTextContent(String textContent)
    {
        getChatFields().setTextContent(textContent);
        return (T) this;
    }

    public boolean isNeedUpdateConversation()
    {
        return chatFields.isNeedUpdateConversation();
    }

    public T setNeedUpdateConversation(boolean needUpdateConversation)
    {
        chatFields.setNeedUpdateConversation(needUpdateConversation);
        return (T) this;
    }
}
