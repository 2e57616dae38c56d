/*
 * Serializes an audio message by running every builder from the audio layer down to the base layer
 * into one JSONObject and returning its string. The audio builder writes nothing, so the output
 * holds runningTime, attachmentUrl, the sender keys and the base keys.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONObject;

public class CIM_AudioMessage extends CIM_MediaMessage<CIM_AudioMessage>
{
    public CIM_AudioMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public String buildMessage()
    {
        JSONObject json = new JSONObject();
        buildAudioMessage(json);
        buildMediaMessage(json);
        buildAttachmentMessage(json);
        buildAvatarMessage(json);
        buildBaseMessage(json);

        return json.toString();
    }

    private void buildAudioMessage(JSONObject json)
    {

    }
}
