/*
 * Recognises chat packets whose data object has msgtype 2 and turns them into voice chat fields.
 * process hands the packet to parseMessage, and onProcessCompleted takes the CIM_ChatFields that
 * parseMessage returns. The parsed voice message comes out already finished: status 5, attachment
 * status 1, not stored, marked as played. A received message sends a received broadcast and a chat
 * notification. A packet that acknowledges the user's own send sends a feedback broadcast instead.
 */
package com.cyvaza.jy_chat.filter;

import android.content.Context;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.filters.CIM_ChatMessageFilter;
import syvelio.im.chatkit.kit.CIM_ChatKit;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.ChatNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音消息（msgtype为2）
 */
public class AudioMessageFilter extends CIM_ChatMessageFilter {

    public AudioMessageFilter(Context context){
        super(context);
    }

    @Override
    public boolean canProcess(JSONObject msgObj) {
        // Any JSONException thrown while reading data or msgtype is logged, and the packet is
        // declined by falling through to false.
        try {
            JSONObject dataObj  = JsonHelper.getJsonObjectIfValid(msgObj , "data");
            int msgType = JsonHelper.getInt("msgtype" , dataObj);
            if( msgType == 2 ){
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
     * 解析消息体，转换成im消息对象
     */
    public CIM_ChatFields parseMessage(JSONObject msgObj) {

        // parseMessage only makes sense after canProcess has accepted the packet, meaning data was
        // found and held msgtype 2.
        JSONObject dataObj = msgObj.optJSONObject("data");

        CIM_AudioMessage audioMessage = new CIM_AudioMessage(new CIM_ChatFields());

        // An ack of 1 is treated as feedback on a message this user sent, and any other value
        // counts as received. For example, ack 0 gives received = true and ack 1 gives false.
        audioMessage.setReceived(JsonHelper.getInt("ack" , dataObj) == 1 ? false : true);

        // 1、取出“消息ID”
        String client_msg_id = JsonHelper.getString("client_msg_id" , dataObj);

        // 6、读取消息的已读未读状态
        audioMessage.setHasRead(JsonHelper.getInt("isread" , dataObj) == 1);

        // 7、设置消息类型
        audioMessage.setMessageType(23);

        // 8、设置消息Id
        audioMessage.setMessageId(JsonHelper.getString("msgid" , dataObj));

        // 9、设置消息时间
        audioMessage.setTime(JsonHelper.getLong("ctime" , dataObj));

        // 10、不需要缓存
        audioMessage.setNeedStore(false);

        // 11、读取发送者推送ID
        String senderPushId = JsonHelper.getString("from" , dataObj);
        audioMessage.setSenderPushId(senderPushId);

        // 14、读取发送者昵称
        audioMessage.setSenderNickname(JsonHelper.getString("fromnick" , dataObj));

        // 15、读取接收者推送ID
        String receiverPushId = JsonHelper.getString("to" , dataObj);
        audioMessage.setReceiverPushId(receiverPushId);

        // 12、读取语音地址
        audioMessage.setAttachmentUrl(JsonHelper.getString("url" , dataObj));

        // 13、读取语音时长
        audioMessage.setRunningTime(JsonHelper.getLong("msglength" , dataObj));

        // 16、读取语音描述
        audioMessage.setTextContent(JsonHelper.getString("chatmsg" , dataObj));

        // 17、读取发送时间
        audioMessage.setFormatTime(JsonHelper.getString("send_time" , dataObj));

        // 18、设置语音原文字符串
        audioMessage.setOriginalMessage(dataObj.toString());

        // 19、设置是否播放过
        audioMessage.setHasPlay(true);

        // 20、判断消息是谁发的，并根据消息是发出去的，还是收到的，分别设置不同的聊天会话ID
        audioMessage.isReceived();
        // The conversation is keyed by the other party. When from equals the logged-in user's id
        // the key is built from to, otherwise from from. For example, from = me and to = B gives
        // B's conversation.
        if(senderPushId.equals(UserSession.getUserId())){
            audioMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(receiverPushId));
        }
        else{
            audioMessage.setConversationId(CIM_ChatKit.getInstance().generateConversationID(senderPushId));
        }

        // 3、设置消息状态信号为发送完成
        audioMessage.setMessageStatus(5);

        // 4、设置消息附件状态信号为发送完成
        audioMessage.setAttachmentStatus(1);

        // 2、把消息ID，存入消息扩展字段
        JSONObject ext = new JSONObject();
        // ext stores sessionID and clientMsgId as a JSON string. org.json removes a key when put
        // is given a null value, so a null client_msg_id leaves clientMsgId out. A JSONException
        // is only logged, and ext keeps the keys already added.
        try {
            ext.put("sessionID" , JsonHelper.getString("sessionID" , dataObj))
                    .put("clientMsgId", client_msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        audioMessage.setStringExt(ext.toString());

        // The wrapper is dropped and its backing CIM_ChatFields returned, the type
        // onProcessCompleted works on.
        return audioMessage.getChatFields();
    }

    @Override
    public void onProcessCompleted(CIM_ChatFields fields) {
        // A null result means there is nothing to report, so no broadcast or notification is sent.
        if(null == fields){
            return;
        }

        // 如果返回的是一条聊天消息，那么就发送广播，通知界面处理
        if(fields.isReceived()){
            // 1、发送消息收到的广播
            sendReceivedMessageBroadcast(fields);
            // Only received messages raise a chat notification, while feedback on the user's own
            // sends never does.
            ChatNotifier.postChatNotification(fields);
        }
        // 如果是自己发送消息的反馈，就发送反馈广播，通知界面处理
        else{
            // Non-received fields are the echo of the user's own send, so they go out as feedback
            // rather than as new chat.
            sendFeedbackMessageBroadcast(fields);
        }
    }
}
