/*
 * Recognises packets whose data object has msgtype 4 and maps them onto image chat fields with
 * message type 22, image url, text, ids and times. Unlike the voice filter, it sets no status,
 * read or attachment flags. All parsing sits in one try block, so a JSONException stops filling
 * the message partway, yet the partly filled fields are still returned. onProcessCompleted then
 * sends either a received broadcast plus notification, or a feedback broadcast for the user's own
 * send.
 */
package com.cyvaza.jy_chat.filter;

import android.content.Context;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_ImageMessage;
import syvelio.im.chatkit.filters.CIM_ChatMessageFilter;
import syvelio.im.chatkit.kit.CIM_ChatKit;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.ChatNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析图片消息（msgtype为4）
 */
public class ImageMessageFilter extends CIM_ChatMessageFilter {

    public ImageMessageFilter(Context context){
        super(context);
    }

    @Override
    public boolean canProcess(JSONObject msgObj) {
        // Only msgtype 4 is accepted. A JSONException while reading data or msgtype is logged and
        // declines the packet.
        try {
            JSONObject dataObj  = JsonHelper.getJsonObjectIfValid(msgObj , "data");
            int msgType = JsonHelper.getInt("msgtype" , dataObj);
            if( msgType == 4 ){
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object process(JSONObject msgObj) {
        return parseMessage(msgObj);
    }

    /**
     * 根据数据源解析IM消息
     */
    public CIM_ChatFields parseMessage(JSONObject msgObj){

        // 1、解析数据
        CIM_ImageMessage imageMessage = new CIM_ImageMessage(new CIM_ChatFields());
        try {

            // The data object is read with the same getJsonObjectIfValid call canProcess used, so
            // this only works on packets it accepted.
            JSONObject data = JsonHelper.getJsonObjectIfValid(msgObj , "data");
            String senderId = JsonHelper.getString("from" , data);
            String receiverId = JsonHelper.getString("to" , data);
            // ack 1 marks feedback on the user's own send, and any other value makes the message
            // received.
            int ack = JsonHelper.getInt("ack" , data);
            String client_msg_id = JsonHelper.getString("client_msg_id" , data);

            // 1、设置消息ID
            imageMessage.setMessageId(JsonHelper.getString("msgid", data));

            // 2、设置消息是否为收到的
            imageMessage.setReceived(ack == 1 ? false : true);

            // 3、设置消息ID
            imageMessage.setMessageId(JsonHelper.getString("msgid" , data));

            // 4、设置消息类型
            imageMessage.setMessageType(22);

            // 5、设置消息发送时间
            imageMessage.setTime(JsonHelper.getLong("ctime" , data));

            // 6、设置消息发送者PushID
            imageMessage.setSenderPushId(senderId);
            // the sender's nickname titles the notification of a new contact
            imageMessage.setSenderNickname(JsonHelper.getString("fromnick" , data));

            // 8、设置消息接收者PushID
            imageMessage.setReceiverPushId(receiverId);

            // 9、设置消息文本内容
            imageMessage.setTextContent(JsonHelper.getString("chatmsg" , data));

            // 10、设置格式化后的发送时间
            imageMessage.setFormatTime(JsonHelper.getString("send_time" , data));

            // 11、设置图片URL地址
            imageMessage.setImageUrl(JsonHelper.getString("url" , data));

            // 7、取出会话ID，如果从自己发到别人，那么会话ID就是接受者的PushID，如果从别人发到自己，那么会话ID就是发送者的PushID
            if(senderId.equals(UserSession.getUserId())){
                // The key is chosen by direction. A message from the logged-in user is filed under
                // the receiver's conversation, anything else under the sender's.
                imageMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(receiverId));
            }
            else{
                imageMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(senderId));
            }

            // The ext JSON holds sessionID and clientMsgId. A null client_msg_id removes that key,
            // because org.json drops keys put with null.
            JSONObject jo = new JSONObject();
            jo.put("sessionID" , JsonHelper.getString("sessionID" , data))
                    .put("clientMsgId", client_msg_id);
            imageMessage.setStringExt(jo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is reached even after a caught JSONException, so the caller may get partly filled
        // fields rather than null.
        return imageMessage.getChatFields();
    }

    @Override
    public void onProcessCompleted(CIM_ChatFields fields) {
        // No fields, no broadcast.
        if(null == fields){
            return;
        }

        // 如果返回的是一条聊天消息，那么就发送广播，通知界面处理
        if(fields.isReceived()){
            sendReceivedMessageBroadcast(fields);
            // Only messages from others raise a chat notification.
            ChatNotifier.postChatNotification(fields);
        }
        else{
            // The echo of the user's own image send is reported as feedback.
            sendFeedbackMessageBroadcast(fields);
        }
    }
}
