/*
 * Sends edited user profile fields to the server and reports the fields it returns through
 * ParamsCallback. Each updateInfo call binds a new request to the Activity and sends the token
 * plus the whole JSONObject as one string. Unlike the relation presenters, every message,
 * including token expiry and errors, goes through the callback's showShortToast instead of
 * ToastHelper. On retcode 1, the returned data object is flattened into a string map for
 * onUpdateSuccess.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.ParamsCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息
 */
public class UpdateInfoPresenter {
    public static final String updateInfoUrl = ApiUrls.API_BASE + "Ucenter/updateInfo?";
    private ParamsCallback listener;
    private JYRequest request;

    /**
     * 请求对象在发起请求时由{@link RequestFactory#postRequest()}创建
     *
     * @param listener
     */
    public UpdateInfoPresenter(ParamsCallback listener) {
        this.listener = listener;
    }

    public void updateInfo(Activity act, JSONObject data) {
        // A new request is created on each call, bound to the given Activity.
        request = RequestFactory.postRequest().bind(act);
        sendUpdateRequest(data);
    }

    private void sendUpdateRequest(JSONObject data) {
        request.setRequestDesc("修改用户资料接口请求")
                .setUrl(updateInfoUrl);
        request.addParam("token", UserSession.getToken());
        // The whole object is sent as one string under userinfo, so {"k":"v"} is sent as that
        // text.
        request.addParam("userinfo", data.toString()).
                send(new ResponseHandler() {

                    @Override
                    public void onStart(syvelio.mage.net.request.BaseRequest callback) {
                        super.onStart(callback);
                        listener.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.dismissLoading();
                    }

                    @Override
                    public void onTokenExpired(String callback) {
                        super.onTokenExpired(callback);
                        // The expiry text is shown through the callback rather than ToastHelper.
                        listener.showShortToast(callback);
                    }

                    @Override
                    public void onSuccess(syvelio.mage.net.request.BaseRequest callback, String response) {
                        UpdateInfoPresenter.this.handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            if (retcode == 1) {
                // data is read only when retcode is 1. Each key is copied into the map with its
                // value read through JsonHelper.getString.
                JSONObject dataJSONObject = JsonHelper.getJsonObjectIfValid(object, "data");
                // HashMap does not keep the JSON key order, so callers should look values up by
                // key.
                Map<String, String> data = new HashMap<>();
                Iterator<String> keys = dataJSONObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = JsonHelper.getString(key, dataJSONObject);
                    data.put(key, value);
                }
                listener.onUpdateSuccess(msg, data);
            } else {
                listener.showShortToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error shows a fixed failure text, and onUpdateSuccess is not called.
            listener.showShortToast("更新失败");
        }
    }
}
