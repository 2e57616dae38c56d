/*
 * Turns the bind response into view callbacks. A retcode of 1 means success with the returned
 * mobile, any other retcode forwards the server message, and text that is not valid JSON is
 * reported as -1. Network errors and token expiry are also passed on to the view.
 */
package com.cyvaza.bind;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResponseHandler extends ResponseHandler {

    BindAccountView view;

    public BindResponseHandler(BindAccountView view) {
        super();
        this.view = view;
    }

    @Override
    public void onResponse(BaseRequest request, String jsonString) {
        if (view == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            int retcode = JsonHelper.getInt("retcode", json);
            String msg = JsonHelper.getString("msg", json);

            // For example {"retcode":1,"mobile":"..."} leads to onSuccess, while
            // {"retcode":0,"msg":"x"} leads to onError(0, "x").
            if (retcode == 1) {
                // 绑定成功
                String mobile = JsonHelper.getString("mobile", json);
                view.onSuccess(mobile);
            } else {
                view.onError(retcode, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // "绑定失败" means bind failed; -1 is used here for a response that is not valid JSON.
            view.onError(-1, "绑定失败");
        }
    }

    @Override
    public void onError(int errorType, String errorMessage) {
        super.onError(errorType, errorMessage);

        view.onError(errorType, errorMessage);
    }

    @Override
    public void onTokenExpired(String message) {
        super.onTokenExpired(message);

        view.showShortToast(message);
    }
}
