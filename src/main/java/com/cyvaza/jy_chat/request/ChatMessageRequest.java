/*
 * Wraps the chat screen's three server calls: loading a page of history, uploading a voice or
 * image message, and deleting one message. Each outcome is reported to a MessageView. History
 * responses are parsed into CIM_ChatFields, with the server's msgtype and ack flag mapped onto the
 * kit's local sent and received message types. An upload reports success through onMessageUpdated
 * and its failures through onConversationUpdated, keyed by the local message id. The post and
 * upload requests are built once and reused by every call, while each delete builds a fresh
 * request.
 */
package com.cyvaza.jy_chat.request;

import android.content.Context;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.mage.log.MageLog;
import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.view.MessageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求聊天的消息
 */
public class ChatMessageRequest {

    // 接口请求对象
    private JYRequest getRequest;

    // 上传对象
    private JYRequest uploadRequest;

    // 接口回调
    private MessageView callback;

    public ChatMessageRequest(MessageView callback) {
        // Both request objects live as long as this instance. Every fetchMessages call reuses
        // getRequest, and every sendMediaMessage call reuses uploadRequest.
        this.getRequest = RequestFactory.postRequest();
        this.uploadRequest = RequestFactory.uploadRequest();
        this.callback = callback;
    }

    /**
     * 获取会话的消息内容
     */
    public void fetchMessages(Context context, String sessionid, String touid, String start, int isGzMsg, final boolean needRefresh) {

        // Asks for 30 messages beginning at start. needRefresh is not sent to the server; it is
        // passed back unchanged with the parsed list to onMessagesLoaded.
        getRequest
                .bind(context)
                .setUrl(ApiUrls.CONTENT_LIST_URL)
                .setRequestDesc("获取会话消息内容")
                .addParam("start", start)
                .addParam("pagesize", "30")
                .addParam("sessionID", sessionid)
                .addParam("touid", touid)
                .addParam("isGzMsg", String.valueOf(isGzMsg))
                .send(new ResponseHandler() {

                    @Override
                    public void onStart(BaseRequest cmd) {
                        super.onStart(cmd);
                        // The loading state follows the request: showLoading fires here and
                        // dismissLoading fires in onFinish.
                        callback.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseRequest cmd, String s) {

                        MageLog.infoWithTag("MESSAGE", s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt gives 0 when retcode is missing or not a number, so neither
                            // branch below runs. In that case the view only gets dismissLoading.
                            int retcode = jsonObject.optInt("retcode");
                            String msg = jsonObject.optString("msg");

                            // 接口返回正常， 去解码后台返回的数据
                            if (retcode == 1) {

                                JSONArray dataList = JsonHelper.getJsonArray(jsonObject, "data");
                                List<CIM_ChatFields> chatCache = new ArrayList<>();
                                for (int i = 0; i < dataList.length(); i++) {

                                    // An ack of exactly 1 marks a message this user sent, and any
                                    // other ack value, including 0, marks it received. The
                                    // received flag is set before the type switch because the
                                    // switch reads it.
                                    JSONObject data = dataList.getJSONObject(i);

                                    // 准备消息对象
                                    CIM_ChatFields chatFields = new CIM_ChatFields();

                                    // 判断这条消息是收到的还是发出的
                                    chatFields.setReceived(JsonHelper.getInt("ack", data) == 1 ? false : true);

                                    // 接收方的推送ID
                                    chatFields.setReceiverPushId(JsonHelper.getString("touid", data));

                                    // 准备消息类型，如果是收到的消息，类型有偏移
                                    int type = JsonHelper.getInt("msgtype", data);
                                    // Maps the server msgtype onto kit message types. Text (1)
                                    // becomes 2 when sent or 21 when received, voice (2) becomes 4
                                    // or 23, and image (4) becomes 3 or 22. For example, msgtype 2
                                    // with ack 0 is received voice, so it becomes type 23 with its
                                    // url and duration. Any other msgtype leaves the message type
                                    // unset.
                                    switch (type) {

                                        // 文字消息
                                        case 1:
                                            if (chatFields.isReceived())
                                                chatFields.setMessageType(21);
                                            else
                                                chatFields.setMessageType(2);
                                            break;

                                        // 语音消息
                                        case 2:
                                            chatFields.setAttachmentStatus(1);
                                            if (chatFields.isReceived())
                                                chatFields.setMessageType(23);
                                            else
                                                chatFields.setMessageType(4);

                                            chatFields.setAttachmentUrl(JsonHelper.getString("url", data));
                                            String msg_len = JsonHelper.getString("msglength", data);
                                            // msglength is parsed only when non-empty, and it must
                                            // then be a plain integer. Long.valueOf throws
                                            // NumberFormatException, which the JSONException
                                            // handler below does not catch.
                                            if (!PathUtils.isEmpty(msg_len))
                                                chatFields.setRunningTime(Long.valueOf(msg_len));
                                            break;

                                        // 图片消息
                                        case 4:
                                            if (chatFields.isReceived())
                                                chatFields.setMessageType(22);
                                            else
                                                chatFields.setMessageType(3);
                                            chatFields.setImageUrl(JsonHelper.getString("url", data));
                                            break;
                                    }

                                    // 消息ID
                                    chatFields.setMessageId(JsonHelper.getString("msgid", data));

                                    // 文字内容
                                    chatFields.setTextContent(JsonHelper.getString("chatmsg", data));

                                    // 文字伪装内容
                                    chatFields.setTextDisguiseContent(JsonHelper.getString("chatmsg", data));

                                    // 消息时间
                                    String ctime = JsonHelper.getString("ctime", data);
                                    // ctime must contain a colon. The formatted time drops
                                    // everything from the last colon onward, so a time part of
                                    // 12:30:45 becomes 12:30. Without a colon, substring(0, -1)
                                    // throws.
                                    chatFields.setOriginalTime(ctime);
                                    chatFields.setFormatTime(ctime.substring(0, ctime.lastIndexOf(':')));

                                    // 如果是自己发出的消息，需要给消息加上状态
                                    if (!chatFields.isReceived()) {
                                        // Sent history gets status 4 and the logged-in user's
                                        // avatar. Received messages get no sender avatar here; the
                                        // received holders load the conversation's avatar instead.
                                        chatFields.setMessageStatus(4);

                                        // 插入发送方头像
                                        chatFields.setSenderAvatar(UserSession.getUserInfo().avatar);
                                    }

                                    // 历史消息都标记为已播放
                                    chatFields.setHasPlay(true);

                                    chatCache.add(chatFields);
                                }
                                // The whole page goes out in one callback after every item is
                                // parsed. A JSONException on any item drops the entire page; only
                                // the stack trace is printed, and the view gets just
                                // dismissLoading.
                                callback.onMessagesLoaded(chatCache, needRefresh);

                            } else if (retcode == 1000) {
                                callback.onReadStatusChanged(msg, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 发送语音或者图片消息
     */
    public void sendMediaMessage(Context context, int msgType, String sessionid, String touid, final CIM_ChatFields chatField, boolean isBottle) {

        // context must be a ChatActivity, because the cast throws ClassCastException for any other
        // Context.
        uploadRequest.bind((ChatActivity) context);

        final String messageId = chatField.getMessageId();

        final String filePath;
        // The local file is chosen by local message type: 3 uses the image path and 4 uses the
        // attachment path. The msgType argument follows the server codes instead, 4 for image and
        // 2 for voice, as in the history mapping.
        if (chatField.getMessageType() == 3)
            filePath = chatField.getImagePath();
        else if (chatField.getMessageType() == 4)
            filePath = chatField.getAttachmentPath();
        else
            filePath = null;

        // With no file, nothing is uploaded and the view is told at once with a null text. Parse
        // errors and transport errors below send the same null signal.
        if (PathUtils.isEmpty(filePath)) {
            callback.onConversationUpdated(messageId, null);
            return;
        }

        uploadRequest
                .setUrl(ApiUrls.CHAT_UPLOAD_URL)
                .setRequestDesc("发送图片或者语音")
                .addParam("isbottle", isBottle ? "1" : "0")
                .addParam("cmd", "2")
                .addParam("msgtype", String.valueOf(msgType))
                .addParam("insk", messageId)
                .addParam("sessionID", sessionid)
                .addParam("touid", touid)
                .addFile("stream", new File(filePath));

        // Server code 4 (image) adds the stored width and height, and server code 2 (voice) adds
        // the duration. Any other msgType sends only the common parameters and the file.
        if (4 == msgType) {
            uploadRequest.addParam("width", String.valueOf(chatField.getImageWidth()));
            uploadRequest.addParam("height", String.valueOf(chatField.getImageHeight()));
        } else if (2 == msgType) {
            uploadRequest.addParam("msglength", String.valueOf(chatField.getRunningTime()));
        }

        uploadRequest.send(new ResponseHandler() {
            @Override
            public void onSuccess(BaseRequest cmd, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int retcode = jsonObject.optInt("retcode");
                    String msg = jsonObject.optString("msg");

                    // 接口返回正常， 去解码后台返回的数据
                    if (retcode == 1) {

                        // In a retcode 1 response, data.code decides the outcome. Code 1 reports
                        // the server's insk and msgtype through onMessageUpdated. Code -3 reports
                        // msg_info as a failure for the local message id. Any other code triggers
                        // no callback.
                        JSONObject data = JsonHelper.getJsonObjectIfValid(jsonObject, "data");

                        // 结果码
                        int code = JsonHelper.getInt("code", data);
                        String msgInfo = JsonHelper.getString("msg_info", data);

                        if (code == 1) {
                            String insk = JsonHelper.getString("insk", data);
                            String msgType = JsonHelper.getString("msgtype", data);
                            callback.onMessageUpdated(insk, msgType);
                        } else if (code == -3) {
                            callback.onConversationUpdated(messageId, msgInfo);
                        }

                    } else {
                        // Any retcode other than 1 passes the server's msg to the view as the
                        // failure text.
                        callback.onConversationUpdated(messageId, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable response ends in onConversationUpdated with a null text, just
                    // like a transport error in onError below.
                    callback.onConversationUpdated(messageId, null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onConversationUpdated(messageId, null);
            }
        });
    }

    /**
     * 删除单条消息
     */
    public void deleteMessage(ChatActivity context, String msgid, String sessionid, String touid, final int position) {
        // Builds a new request for each call rather than reusing getRequest, and sends no loading
        // callbacks. Only retcode 1 calls onItemMoved, with the position captured when
        // deleteMessage was called. Other codes and parse errors produce no callback, and the
        // handler does not override onError.
        RequestFactory
                .postRequest()
                .bind(context)
                .setRequestDesc("删除单条信件")
                .setUrl(ApiUrls.DELETE_MSG_URL)
                .addParam("msgid", msgid)
                .addParam("sessionID", sessionid)
                .addParam("touid", touid)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest cmd, String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int retCode = jsonObject.optInt("retcode");
                            String msg = jsonObject.optString("msg");
                            if (retCode == 1) {
                                callback.onItemMoved(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
