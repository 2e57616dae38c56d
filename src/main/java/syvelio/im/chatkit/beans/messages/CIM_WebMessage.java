/*
 * Represents a shared web link: URL, title, summary, icon URL and accompanying text, each held in
 * the shared CIM_ChatFields. buildMessage writes those five keys first, then the sender avatar
 * keys and the shared base keys, into one JSONObject and returns its string form. Setters return
 * CIM_WebMessage so calls can chain.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_WebMessage extends CIM_AvatarMessage<CIM_WebMessage>
{
    public CIM_WebMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public String getTextContent()
    {
        return getChatFields().getTextContent();
    }

    public CIM_WebMessage setTextContent(String textContent)
    {
        getChatFields().setTextContent(textContent);
        return this;
    }

    public String getWebUrl()
    {
        return getChatFields().getWebUrl();
    }

    public CIM_WebMessage setWebUrl(String webUrl)
    {
        getChatFields().setWebUrl(webUrl);
        return this;
    }

    public String getWebTitle()
    {
        return getChatFields().getWebTitle();
    }

    public CIM_WebMessage setWebTitle(String webTitle)
    {
        getChatFields().setWebTitle(webTitle);
        return this;
    }

    public String getWebSummary()
    {
        return getChatFields().getWebSummary();
    }

    public CIM_WebMessage setWebSummary(String webSummary)
    {
        getChatFields().setWebSummary(webSummary);
        return this;
    }

    public String getWebIconUrl()
    {
        return getChatFields().getWebIconUrl();
    }

    public CIM_WebMessage setWebIconUrl(String webIconUrl)
    {
        getChatFields().setWebIconUrl(webIconUrl);
        return this;
    }

    public String buildMessage()
    {
        JSONObject json = new JSONObject();
        buildWebMessage(json);
        buildAvatarMessage(json);
        buildBaseMessage(json);

        return json.toString();
    }

    /**
     * A JSONException prints its stack trace and leaves the later keys of this block unwritten;
     * for example, a failure on webUrl also drops webIconUrl and textContent. buildMessage still
     * goes on to add the avatar and base keys.
     */
    private void buildWebMessage(JSONObject json)
    {
        try
        {
            json.put("webTitle",getWebTitle());
            json.put("webSummary",getWebSummary());
            json.put("webUrl",getWebUrl());
            json.put("webIconUrl",getWebIconUrl());
            json.put("textContent",getTextContent());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
