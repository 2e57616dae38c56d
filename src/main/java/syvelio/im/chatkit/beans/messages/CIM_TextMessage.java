/*
 * Serializes a plain text message: buildMessage collects textContent, the sender avatar keys and
 * the shared base keys into one JSON string. The text itself is stored in the shared
 * CIM_ChatFields.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_TextMessage extends CIM_AvatarMessage<CIM_TextMessage>
{
    public CIM_TextMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public String getTextContent()
    {
        return getChatFields().getTextContent();
    }

    public CIM_TextMessage setTextContent(String textContent)
    {
        getChatFields().setTextContent(textContent);
        return this;
    }

    public String buildMessage()
    {
        JSONObject json = new JSONObject();
        buildTextMessage(json);
        buildAvatarMessage(json);
        buildBaseMessage(json);

        return json.toString();
    }

    /**
     * A null text drops the textContent key rather than writing a JSON null, because org.json's
     * put removes a key on null.
     */
    private void buildTextMessage(JSONObject json)
    {
        try
        {
            json.put("textContent",getTextContent());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
