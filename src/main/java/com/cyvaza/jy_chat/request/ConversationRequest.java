/*
 * Loads the conversation list page by page and deletes conversations, reporting both to a
 * ConversationView. fetchConversations takes its page number from the chat kit's conversation
 * cache and drives the view's loading callbacks. It turns each JSON entry into a CIM_Conversation
 * whose id the kit generates from the peer's touid. A retcode other than 1, bad JSON or a
 * transport error each end in onLoadFailed. Each call builds a fresh request and stores it in the
 * matching field.
 */
package com.cyvaza.jy_chat.request;

import android.support.v4.app.Fragment;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.view.ConversationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话列表页面的请求引擎
 */
public class ConversationRequest {

    // 会话列表接口请求对象
    private JYRequest conversationRequest;

    // 删除会话接口请求对象
    private JYRequest deleteRequest;

    // 请求回传
    private ConversationView callback;

    /**
     * No request is created here. The two request fields stay null until their method first runs.
     */
    public ConversationRequest(ConversationView callback) {
        this.callback = callback;
    }

    public void fetchConversations(final Fragment context, String firstTime, final boolean refresh, final boolean loadMore) {

        conversationRequest = RequestFactory.postRequest();

        // The page index is read from the kit's conversation cache at call time, so the cache must
        // already point at the wanted page. firstTime is sent as gzstart, and the page size is
        // fixed at 30.
        conversationRequest
                .bind(context)
                .setUrl(ApiUrls.SESSION_LIST_URL)
                .setRequestDesc("所有的消息列表")
                .addParam("gzstart", firstTime)
                .addParam("page", String.valueOf(CIM_ChatKit.getInstance().getConversationCache().getIndex()))
                .addParam("pagesize", "30")
                .send(new ResponseHandler() {
                    @Override
                    public void onStart(BaseRequest cmd) {
                        super.onStart(cmd);
                        // onLoadStart fires only when neither refresh nor loadMore is set.
                        // onLoadFinish below is called on every finish, whichever flags were
                        // passed.
                        if (!refresh && !loadMore) {
                            callback.onLoadStart();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callback.onLoadFinish();
                    }

                    @Override
                    public void onSuccess(BaseRequest cmd, String s) {

                        try {

                            JSONObject jsonObject = new JSONObject(s);
                            int retcode = jsonObject.optInt("retcode");
                            String msg = jsonObject.optString("msg");

                            // 接口返回正常
                            if (retcode == 1) {

                                JSONArray dataArray = JsonHelper.getJsonArray(jsonObject, "data");
                                List<CIM_Conversation> conversations = new ArrayList<>();

                                for (int i = 0; i < dataArray.length(); i++) {

                                    // The nickname is read from the key "3" as written. sessionID
                                    // goes into the string extra, which the chat holders read back
                                    // through getStringExt, and isGzMsg goes into the int extra.
                                    JSONObject data = dataArray.getJSONObject(i);

                                    // 准备会话对象
                                    CIM_Conversation conversation = new CIM_Conversation();

                                    // 昵称
                                    conversation.setNickName(JsonHelper.getString(String.valueOf(3), data));

                                    // SessionID
                                    conversation.setStringExt(JsonHelper.getString("sessionID", data));

                                    // 会话时间
                                    String sendTime = JsonHelper.getString("send_time", data);
                                    conversation.setOriginalTime(sendTime);
                                    // send_time must contain a colon. The formatted time cuts at
                                    // the last colon, so 09:05:30 becomes 09:05. A value with no
                                    // colon makes substring throw StringIndexOutOfBoundsException,
                                    // which the JSONException handler does not catch.
                                    conversation.setFormatTime(sendTime.substring(0, sendTime.lastIndexOf(':')));

                                    // 对方ID
                                    String touid = JsonHelper.getString("touid", data);
                                    // The kit generates the conversation id from touid. touid is
                                    // also stored as the other side's push id, which the holders
                                    // send as uid when opening a profile.
                                    conversation.setConversationId(CIM_ChatKit.getInstance().generateConversationID(touid));
                                    conversation.setOtherSidePushId(touid);

                                    // 关注接口状态
                                    conversation.setIntExt(JsonHelper.getInt("isGzMsg", data));

                                    // 是否加锁
                                    conversation.setIslock(JsonHelper.getInt("islock", data) == 1 ? true : false);

                                    // 文字内容
                                    conversation.setTextContent(JsonHelper.getString("chatmsg", data));

                                    // 头像
                                    conversation.setAvatar(JsonHelper.getString("avatar", data));

                                    // 未读消息条数
                                    conversation.setUnReadCount(JsonHelper.getInt("noread", data));

                                    // QUID
                                    conversation.setQuid(String.valueOf(JsonHelper.getInt("quid", data)));

                                    // 系统
                                    conversation.setPlatform(JsonHelper.getString("platform", data));

                                    // 是否是漂流瓶
                                    conversation.setIsbottle(JsonHelper.getInt("isbottle", data) == 1);

                                    // An entry is added only after all of its fields parse. islock
                                    // and isbottle are true only for the value 1, and quid is read
                                    // as an int and stored as its decimal string.
                                    conversations.add(conversation);
                                }

                                // 去更新页面
                                callback.onConversationsLoaded(conversations);

                            } else {
                                // A retcode other than 1 hands the server's msg to onLoadFailed.
                                callback.onLoadFailed(msg);
                            }

                        } catch (JSONException e) {
                            // A parse error prints the stack trace and reports a failure to the
                            // view.
                            e.printStackTrace();
                            callback.onLoadFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // A transport error also reports failure, passing the handler's message to
                        // onLoadFailed.
                        callback.onLoadFailed(msg);
                    }
                });
    }

    /**
     * 删除会话信息的接口请求
     */
    public void deleteConversation(Fragment context, String sessionid, String touid, final int position) {
        // Deletion reports only success. Retcode 1 calls onConversationDeleted with the position
        // captured when the call was made. Other codes do nothing, parse errors only print their
        // trace, and the handler does not override onError.
        deleteRequest = RequestFactory.postRequest();
        deleteRequest
                .bind(context)
                .setUrl(ApiUrls.DELETE_SESSION_URL)
                .setRequestDesc("删除会话")
                .addParam("sessionID", sessionid)
                .addParam("touid", touid)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest cmd, String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int retcode = jsonObject.optInt("retcode");
                            String msg = jsonObject.optString("msg");
                            if (retcode == 1) {
                                callback.onConversationDeleted(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
