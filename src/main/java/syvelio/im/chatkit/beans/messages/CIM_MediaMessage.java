/*
 * Adds playback state (running time, whether the media has been played, whether it is playing) on
 * top of the attachment layer, stored in the shared CIM_ChatFields. buildMediaMessage writes only
 * runningTime, so the played and playing flags stay out of the JSON. CIM_AudioMessage calls it
 * before the attachment, avatar and base builders.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_MediaMessage<T extends CIM_MediaMessage> extends CIM_AttachmentMessage<T>
{
    public CIM_MediaMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public void buildMediaMessage(JSONObject json)
    {
        try
        {
            json.put("runningTime", getRunningTime());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public long getRunningTime()
    {
        return getChatFields().getRunningTime();
    }

    public T setRunningTime(long runningTime)
    {
        getChatFields().setRunningTime(runningTime);
        return (T) this;
    }

    public boolean isHasPlay()
    {
        return getChatFields().isHasPlay();
    }

    public T setHasPlay(boolean hasPlay)
    {
        getChatFields().setHasPlay(hasPlay);
        return (T) this;
    }

    public boolean isPlaying()
    {
        return getChatFields().isPlaying();
    }

    public T setPlaying(boolean playing)
    {
        getChatFields().setPlaying(playing);
        return (T) this;
    }
}
