/*
 * Builds an image message from an original and a thumbnail image, each with a local path, a remote
 * URL and a pixel width and height, all kept in the shared CIM_ChatFields. It extends the avatar
 * layer directly, skipping the attachment and media layers, so attachmentUrl and runningTime are
 * not part of its JSON. Setters return CIM_ImageMessage explicitly because the type parameter is
 * fixed. buildMessage combines the image keys with the avatar keys and base keys into one JSON
 * string.
 */
package syvelio.im.chatkit.beans.messages;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import org.json.JSONException;
import org.json.JSONObject;

public class CIM_ImageMessage extends CIM_AvatarMessage<CIM_ImageMessage>
{
    public CIM_ImageMessage(CIM_ChatFields frameworkChatModel)
    {
        super(frameworkChatModel);
    }

    public String getImagePath()
    {
        return getChatFields().getImagePath();
    }

    public CIM_ImageMessage setImagePath(String imagePath)
    {
        getChatFields().setImagePath(imagePath);
        return this;
    }

    public String getThumbImagePath()
    {
        return getChatFields().getThumbImagePath();
    }

    public CIM_ImageMessage setThumbImagePath(String thumbImagePath)
    {
        getChatFields().setThumbImagePath(thumbImagePath);
        return this;
    }

    public String getImageUrl()
    {
        return getChatFields().getImageUrl();
    }

    public CIM_ImageMessage setImageUrl(String imageUrl)
    {
        getChatFields().setImageUrl(imageUrl);
        return this;
    }

    public String getThumbImageUrl()
    {
        return getChatFields().getThumbImageUrl();
    }

    public CIM_ImageMessage setThumbImageUrl(String thumbImageUrl)
    {
        getChatFields().setThumbImageUrl(thumbImageUrl);
        return this;
    }

    public int getImageWidth()
    {
        return getChatFields().getImageWidth();
    }

    public CIM_ImageMessage setImageWidth(int imageWidth)
    {
        getChatFields().setImageWidth(imageWidth);
        return this;
    }

    public int getImageHeight()
    {
        return getChatFields().getImageHeight();
    }

    public CIM_ImageMessage setImageHeight(int imageHeight)
    {
        getChatFields().setImageHeight(imageHeight);
        return this;
    }

    public int getThumbImageWidth()
    {
        return getChatFields().getThumbImageWidth();
    }

    public CIM_ImageMessage setThumbImageWidth(int thumbImageWidth)
    {
        getChatFields().setThumbImageWidth(thumbImageWidth);
        return this;
    }

    public int getThumbImageHeight()
    {
        return getChatFields().getThumbImageHeight();
    }

    public CIM_ImageMessage setThumbImageHeight(int thumbImageHeight)
    {
        getChatFields().setThumbImageHeight(thumbImageHeight);
        return this;
    }

    /**
     * Runs the image builder, then buildAvatarMessage, then buildBaseMessage on the same object.
     * The three write disjoint keys, so their order does not change the result.
     */
    public String buildMessage()
    {
        JSONObject json = new JSONObject();
        buildImageMessage(json);
        buildAvatarMessage(json);
        buildBaseMessage(json);

        return json.toString();
    }

    /**
     * Sends only the URLs and dimensions; imagePath and thumbImagePath are not serialized. Widths
     * and heights are ints and are always written, while a null URL drops its key.
     */
    private void buildImageMessage(JSONObject json)
    {
        try
        {
            json.put("imageUrl", getImageUrl());
            json.put("thumbImageUrl", getThumbImageUrl());
            json.put("imageWidth", getImageWidth());
            json.put("imageHeight", getImageHeight());
            json.put("thumbImageWidth", getThumbImageWidth());
            json.put("thumbImageHeight", getThumbImageHeight());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
