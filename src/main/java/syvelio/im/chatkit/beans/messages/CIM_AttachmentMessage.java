/*
 * Adds attachment state (local path, remote URL, download progress and status) to the avatar
 * message layer. Every value is stored in the shared CIM_ChatFields, not in this object. Setters
 * return the self-type T so that chained calls keep the concrete subclass type.
 * buildAttachmentMessage contributes one JSON key and runs alongside the media, avatar and base
 * builders, as CIM_AudioMessage's buildMessage shows.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_AttachmentMessage<T extends CIM_AttachmentMessage> extends CIM_AvatarMessage<T>
{
    public CIM_AttachmentMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    /**
     * Writes only attachmentUrl, so path, progress and status never reach the JSON. A null URL
     * leaves the key absent, because org.json's put removes a key when given null.
     */
    public void buildAttachmentMessage(JSONObject obj)
    {
        try
        {
            obj.put("attachmentUrl", getAttachmentUrl());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getAttachmentPath()
    {
        return getChatFields().getAttachmentPath();
    }

    public T setAttachmentPath(String attachmentPath)
    {
        getChatFields().setAttachmentPath(attachmentPath);
        return (T) this;
    }

    public String getAttachmentUrl()
    {
        return getChatFields().getAttachmentUrl();
    }

    public T setAttachmentUrl(String attachmentUrl)
    {
        getChatFields().setAttachmentUrl(attachmentUrl);
        return (T) this;
    }

    public float getDownloadProgress()
    {
        return getChatFields().getDownloadProgress();
    }

    public T setDownloadProgress(float downloadProgress)
    {
        getChatFields().setDownloadProgress(downloadProgress);
        return (T) this;
    }

    public int getAttachmentStatus()
    {
        return getChatFields().getAttachmentStatus();
    }

    public T setAttachmentStatus(int attachmentStatus)
    {
        getChatFields().setAttachmentStatus(attachmentStatus);
        return (T) this;
    }
}
