/*
 * Sends a report against a user id, with a reason, and reports the outcome through
 * RefreshDoneCallback and toasts. The constructor creates the request once, binds it to the
 * Activity, and every report call reuses it. The handler shows loading on start, hides it on
 * finish, shows a toast with the token-expiry text, and hands a successful body to handleResponse,
 * which decides between a toast alone and a toast followed by onLoadMore.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.RefreshDoneCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关系-举报
 */
public class ReportPresenter {


    private JYRequest request;

    private RefreshDoneCallback listener;

    public static final String reportUrl = ApiUrls.API_BASE + "Relation/report";

    /**
     * 请求对象由{@link RequestFactory#postRequest()}创建，并绑定到activity
     *
     * @param activity
     * @param listener
     */
    public ReportPresenter(Activity activity, RefreshDoneCallback listener) {
        this.listener = listener;
        // Bound once, so repeated report calls share this request object.
        request = RequestFactory.postRequest().bind(activity);
    }

    /**
     * 用户关系-举报
     *
     * @param touid
     * @param reason
     */
    public void report(String touid, String reason) {
        // Both touid and reason are sent. Nothing is returned; the result arrives in
        // handleResponse.
        request.setRequestDesc("用户关系--举报").setUrl(reportUrl)
                .addParam("touid", touid)
                .addParam("reason", reason)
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
                        ReportPresenter.this.handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            // A body that is not a JSON object throws here and is handled by the catch.
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            if (retcode == 1) {
                // 更多逻辑请处理回调
                JsonHelper.getJsonObjectIfValid(object, "data");

                // On retcode 1 the server's msg is shown first and then onLoadMore is called. Any
                // other retcode only shows msg.
                ToastHelper.showToast(msg);
                listener.onLoadMore();
            } else {
                ToastHelper.showToast(msg);
            }

        } catch (JSONException e) {
            // A parse failure shows a fixed error toast, and onLoadMore is not called.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }
}
