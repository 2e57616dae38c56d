/*
 * Asks the server whether a user id is blacklisted and reports the answer as a boolean through
 * BooleanCallback. The constructor creates the request once, binds it to the Activity, and every
 * checkBlack call reuses it. Unlike the add and cancel presenters, the handler shows no loading
 * state: its start and finish overrides only call the parent. A token expiry shows a toast, and a
 * successful body goes to handleResponse.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.BooleanCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关系-查询是否为黑名单
 */
public class IsBlackPresenter {
    private JYRequest request;
    public BooleanCallback listener;

    public static final String isBlackUrl = ApiUrls.API_BASE + "Relation/isBlack";

    /**
     * 请求对象由{@link RequestFactory#postRequest()}创建，并绑定到activity
     *
     * @param activity
     * @param listener
     */
    public IsBlackPresenter(Activity activity, BooleanCallback listener) {
        this.listener = listener;
        request = RequestFactory.postRequest().bind(activity);
    }

    /**
     * 用户关系-查询是否为黑名单
     *
     * @param touid
     */
    public void checkBlack(String touid) {
        // touid names the user to check. The answer comes back asynchronously through
        // listener.setPrevented.
        request.setRequestDesc("用户关系--拉黑关系查询").setUrl(isBlackUrl).addParam("touid", touid)
                .send(new ResponseHandler() {
                    @Override
                    public void onStart(syvelio.mage.net.request.BaseRequest callback) {
                        // Only the parent behavior runs; no loading indicator is shown for this
                        // check.
                        super.onStart(callback);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onTokenExpired(String callback) {
                        super.onTokenExpired(callback);
                        ToastHelper.showToast(callback);
                    }

                    @Override
                    public void onSuccess(syvelio.mage.net.request.BaseRequest callback, String response) {
                        IsBlackPresenter.this.handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);
            // On a non-1 retcode or a parse error, setPrevented is never called, so the caller
            // keeps its previous state.
            if (retcode == 1) {
                JSONObject data = JsonHelper.getJsonObjectIfValid(object, "data");
                int is_black = JsonHelper.getInt("is_black", data);
                // is_black 1 gives true; 0 or any other number gives false.
                listener.setPrevented(is_black == 1 ? true : false);
            } else {
                ToastHelper.showToast(msg);
            }

        } catch (JSONException e) {
            // A parse failure shows a fixed error toast and leaves the caller's state unchanged.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }
}
