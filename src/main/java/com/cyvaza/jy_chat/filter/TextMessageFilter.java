/*
 * Recognises packets whose data object has msgtype 1 and turns them into text chat fields, with
 * extra handling for send feedback. When ack is 1 and the result code is not 1, it broadcasts the
 * failure with the client message id and the server's message, then returns null so
 * onProcessCompleted does nothing. Otherwise it builds a text message whose type depends on
 * direction: 2 when the logged-in user sent it, 21 when it came from someone else. A JSONException
 * while parsing also yields null.
 */
package com.cyvaza.jy_chat.filter;

import android.content.Context;
import android.content.Intent;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_TextMessage;
import syvelio.im.chatkit.filters.CIM_ChatMessageFilter;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.ChatNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析文字消息（msgtype为1）
 */
public class TextMessageFilter extends CIM_ChatMessageFilter {

    public TextMessageFilter(Context context){
        super(context);
    }

    @Override
    public boolean canProcess(JSONObject msgObj) {
        // A JSONException while reading data or msgtype is logged and declines the packet.
        try {
            JSONObject dataObj  = JsonHelper.getJsonObjectIfValid(msgObj , "data");
            int msgType = JsonHelper.getInt("msgtype" , dataObj);
            if( msgType == 1 ){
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
        CIM_TextMessage textMessage = null;
        try {

            JSONObject data = JsonHelper.getJsonObjectIfValid(msgObj , "data");
            String senderId = JsonHelper.getString("from" , data);
            String receiverId = JsonHelper.getString("to" , data);
            int ack = JsonHelper.getInt("ack" , data);

            // client_msg_id is only read for ack 1 feedback. For received packets it stays null,
            // and the ext JSON below then has no clientMsgId key.
            String client_msg_id = null;

            // ack 1 is feedback on the user's own send. For example, ack 1 with code 0 broadcasts
            // a failure and returns null, ack 1 with code 1 builds a sent message, and ack 0
            // builds a received one.
            if(ack == 1){
                // 1、取出反馈的code值
                int code = JsonHelper.getInt("code", data);
                client_msg_id = JsonHelper.getString("client_msg_id" , data);
                // 2、code!=1的话，说明发送失败了
                if (code != 1) {
                    // 2.1、取出服务器反馈的错误信息
                    String errorMessage = JsonHelper.getString("msg", data);
                    // 2.2、消息ID存在的话
                    if (!PathUtils.isEmpty(client_msg_id)) {
                        // 3、发送广播，通知界面某文字消息发送失败
                        Intent intent = new Intent("com.bhjy.chat.send.fail");
                        intent.putExtra("msgId" , client_msg_id);
                        intent.putExtra("msg" , errorMessage);
                        // This is a global broadcast through the Context, not a local one. It is
                        // only sent when PathUtils.isEmpty finds client_msg_id non-empty.
                        getContext().sendBroadcast(intent);

                    }
                    // A failed send returns null whether or not the broadcast was sent, so no
                    // feedback broadcast follows for it.
                    return null;
                }
            }

            // 2、实例化文字消息
            textMessage = new CIM_TextMessage(new CIM_ChatFields());

            // 1、设置消息ID
            textMessage.setMessageId(JsonHelper.getString("msgid", data));

            // 2、设置消息是否为收到的
            textMessage.setReceived(ack == 1 ? false : true);

            // 3、设置消息ID
            textMessage.setMessageId(JsonHelper.getString("msgid" , data));

            // 5、设置消息发送时间
            textMessage.setTime(JsonHelper.getLong("ctime" , data));

            // 6、设置消息发送者PushID
            textMessage.setSenderPushId(senderId);
            // the sender's nickname titles the notification of a new contact
            textMessage.setSenderNickname(JsonHelper.getString("fromnick" , data));

            // 8、设置消息接收者PushID
            textMessage.setReceiverPushId(receiverId);

            // 9、设置消息文本内容
            textMessage.setTextContent(JsonHelper.getString("chatmsg" , data));

            // 10、设置伪装的文本内容
            textMessage.setTextDisguiseContent(textMessage.getTextContent());

            // 11、设置格式化后的发送时间
            textMessage.setFormatTime(JsonHelper.getString("send_time" , data));

            // 7、取出会话ID，如果从自己发到别人，那么会话ID就是接受者的PushID，如果从别人发到自己，那么会话ID就是发送者的PushID
            if(senderId.equals(UserSession.getUserId())){
                textMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(receiverId));
                // Type 2 is the same type MessageFactory gives a locally created text message, so
                // the echo of the user's send matches it.
                textMessage.setMessageType(2);
            }
            else{
                textMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(senderId));
                // Type 21 marks text from the other party, whereas the image filter uses 22 in
                // both directions.
                textMessage.setMessageType(21);
            }

            JSONObject jo = new JSONObject();
            jo.put("sessionID" , JsonHelper.getString("sessionID" , data))
                    .put("clientMsgId", client_msg_id);
            textMessage.setStringExt(jo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null on a JSONException makes onProcessCompleted skip this packet
            // entirely.
            return null;
        }
        return textMessage.getChatFields();
    }

    @Override
    public void onProcessCompleted(CIM_ChatFields fields) {

        // Null covers both send failures and parse errors.
        if(null == fields){
            return;
        }

        // 如果返回的是一条聊天消息，那么就发送广播，通知界面处理
        if(fields.isReceived()){
            sendReceivedMessageBroadcast(fields);
            // Only received text raises a chat notification.
            ChatNotifier.postChatNotification(fields);
        }
        else{
            // A successful send echo (ack 1, code 1) ends up here as feedback.
            sendFeedbackMessageBroadcast(fields);
        }
    }
}
