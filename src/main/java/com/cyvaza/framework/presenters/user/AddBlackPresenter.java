/*
 * Sends a blacklist request for one user id and reports the outcome through LoadMoreCallback and
 * toasts. The constructor creates the request object once, binds it to the Activity, and every
 * addBlack call reuses it. The anonymous ResponseHandler shows loading on start, hides it on
 * finish, shows a toast with the token-expiry text, and passes a successful body to
 * handleResponse.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.LoadMoreCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关系-拉黑
 */
public class AddBlackPresenter {
    private JYRequest request;
    public LoadMoreCallback listener;

    public static final String addBlackUrl = ApiUrls.API_BASE + "Relation/addBlack";

    /**
     * 请求对象由{@link RequestFactory#postRequest()}创建，并绑定到activity
     *
     * @param activity
     * @param listener
     */
    public AddBlackPresenter(Activity activity, LoadMoreCallback listener) {
        this.listener = listener;
        // The request is built once here, so every addBlack call on this presenter reuses this
        // request object.
        request = RequestFactory.postRequest().bind(activity);
    }

    /**
     * 用户关系-拉黑
     *
     * @param touid
     */
    public void addBlack(String touid) {
        // touid is the only parameter set here. The result is not returned; it arrives later in
        // handleResponse.
        request.setRequestDesc("用户关系--拉黑").setUrl(addBlackUrl).addParam("touid", touid)
                .send(new ResponseHandler() {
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
                        ToastHelper.showToast(callback);
                    }

                    @Override
                    public void onSuccess(syvelio.mage.net.request.BaseRequest callback, String response) {
                        AddBlackPresenter.this.handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            // A body that is not a JSON object throws here and ends in the catch below.
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            // Only retcode 1 counts as success. onPreventSucceeded runs before the toast, and any
            // other retcode only shows the server's msg.
            if (retcode == 1) {
                // 更多逻辑请处理回调
                listener.onPreventSucceeded();
                ToastHelper.showToast(msg);
            } else {
                ToastHelper.showToast(msg);
            }

        } catch (JSONException e) {
            // A parse failure gives a fixed error toast and no callback, so the caller gets no
            // success signal.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }
}
