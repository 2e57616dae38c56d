/*
 * Sends a single greeting to one user and reports the outcome to a MessageSendView. sendMessage
 * builds and sends a POST request in one chain, carrying the session token, target uid, type and
 * src. The request uses a MageCallback whose acceptResponse returns true without inspecting
 * anything. On retcode 1, the four ids in the data object are copied into a SendMessageBean and
 * passed to sendMessageSuccess. Any other retcode, or a JSON parsing error, goes to
 * sendMessageFaild with a message.
 */
package com.cyvaza.framework.presenters;

import android.content.Context;

import syvelio.mage.net.MageCallback;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.bean.SendMessageBean;
import com.cyvaza.framework.callback.MessageSendView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打招呼
 */

public class SendMessagePresenter {

    /**
     * The field is public, so the view can be replaced after construction; the response callbacks
     * use whatever view it holds when they run.
     */
    public MessageSendView view;

    public SendMessagePresenter(MessageSendView view) {
        this.view = view;
    }

    public void sendMessage(Context context, String touid, String src, String type) {
        // No request is kept in a field, so each call builds and sends its own.
        RequestFactory.postRequest()
                .bindContext(context)
                .setRequestDesc("打招呼请求")
                .setUrl(ApiUrls.HELLO_URL)
                .addParam("token", UserSession.getToken())
                .addParam("touid", touid)
                .addParam("type", type)
                .addParam("src", src)
                .send(new MageCallback() {
                    @Override
                    public boolean acceptResponse(BaseRequest call, String response) {
                        // Returns true for every call and response, whatever the body contains.
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseRequest call, String response) {
                        try {
                            JSONObject object = new JSONObject(response);

                            // optInt turns a missing or non-numeric retcode into 0, which takes
                            // the failure branch below.
                            int retcode = object.optInt("retcode");
                            String msg = object.optString("msg");

                            if (retcode == 1) {

                                // All four ids are read as strings from the nested data object.
                                JSONObject data = JsonHelper.getJsonObjectIfValid(object, "data");

                                SendMessageBean bean = new SendMessageBean();
                                bean.fromUserID = JsonHelper.getString("fromUserID", data);
                                bean.msgID = JsonHelper.getString("msgID", data);
                                bean.sessionID = JsonHelper.getString("sessionID", data);
                                bean.toUserID = JsonHelper.getString("toUserID", data);

                                // msg is toasted in both branches; only the success branch builds
                                // a bean.
                                ToastHelper.showToast(msg);
                                view.sendMessageSuccess(bean);
                            } else {
                                ToastHelper.showToast(msg);
                                view.sendMessageFaild(msg);
                            }

                        } catch (JSONException e) {

                            // On a JSON error the view gets a failure callback.
                            e.printStackTrace();
                            view.sendMessageFaild(e.getMessage());
                        }
                    }

                });
    }
}
