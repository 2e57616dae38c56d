/*
 * Sends a request that removes one user id from the blacklist and reports the outcome through
 * ListRefreshCallback and toasts. The constructor creates the request once, binds it to the
 * Activity, and every cancelBlack call reuses it. The ResponseHandler shows loading on start,
 * hides it on finish, shows a toast with the token-expiry text, and hands a successful body to
 * handleResponse.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.ListRefreshCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关系-取消阻止
 */
public class CancelBlackPresenter {
    private JYRequest request;

    private ListRefreshCallback listener;

    public static final String cancelBlackUrl = ApiUrls.API_BASE + "Relation/cancelBlack";

    /**
     * 请求对象由{@link RequestFactory#postRequest()}创建，并绑定到activity
     *
     * @param activity
     * @param listener
     */
    public CancelBlackPresenter(Activity activity, ListRefreshCallback listener) {
        this.listener = listener;
        // Bound once, so repeated cancelBlack calls go through this same request object.
        request = RequestFactory.postRequest().bind(activity);
    }

    /**
     * 用户关系-取消阻止
     *
     * @param touid
     */
    public void cancelBlack(String touid) {
        // The target user id is sent as touid. The outcome reaches the caller only through
        // handleResponse.
        request.setRequestDesc("用户关系--取消阻止").setUrl(cancelBlackUrl).addParam("touid", touid)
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
                        CancelBlackPresenter.this.handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            // Input that is not a JSON object throws here and lands in the catch.
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            // retcode 1 calls onPreventCancelled and then shows msg. Any other value only shows
            // msg, so the list is not told to refresh.
            if (retcode == 1) {
                // 更多逻辑请处理回调
                listener.onPreventCancelled();
                ToastHelper.showToast(msg);
            } else {
                ToastHelper.showToast(msg);
            }

        } catch (JSONException e) {
            // A parse failure shows a fixed error toast and skips the callback.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }
}
