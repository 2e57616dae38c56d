package com.cyvaza.framework.presenters.user;

import android.app.Activity;

import com.cyvaza.framework.callback.CancelBlackCallback;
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
    /**
     * Created once in the constructor, so every cancelBlack call goes through this same instance.
     */
    private JYRequest request;

    private CancelBlackCallback listener;

    public static final String cancelBlackUrl = ApiUrls.API_BASE + "Relation/cancelBlack";

    /**
     * 请求对象由{@link RequestFactory#postRequest()}创建，并绑定到activity
     *
     * @param activity
     * @param listener
     */
    public CancelBlackPresenter(Activity activity, CancelBlackCallback listener) {
        this.listener = listener;
        request = (JYRequest) RequestFactory.postRequest().b(activity);
    }

    /**
     * 用户关系-取消阻止
     *
     * @param touid
     */
    public void cancelBlack(String touid) {
        // touid is the only parameter. The b and c overrides run their superclass versions first,
        // then showLoading and dismissLoading.
        request.a("用户关系--取消阻止").c(cancelBlackUrl).a("touid", touid)
                .b(new ResponseHandler() {
                    @Override
                    public void b(syvelio.mage.e.b.b callback) {
                        super.b(callback);
                        listener.showLoading();
                    }

                    @Override
                    public void c() {
                        super.c();
                        listener.dismissLoading();
                    }

                    @Override
                    public void onTokenExpired(String callback) {
                        super.onTokenExpired(callback);
                        // The message passed in is shown as a toast after the base handling. The
                        // listener is not told.
                        ToastHelper.showToast(callback);
                    }

                    @Override
                    public void a(syvelio.mage.e.b.b callback, String response) {
                        handleResponse(response);
                    }
                });
    }

    private void handleResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            // Only retcode 1 counts as success. The server's msg is toasted in both branches; on
            // success it comes after onCancelBlackSuccess.
            if (retcode == 1) {
                // 更多逻辑请处理回调
                listener.onCancelBlackSuccess();
                ToastHelper.showToast(msg);
            } else {
                ToastHelper.showToast(msg);
            }

        } catch (JSONException e) {
            // An unparseable response shows a fixed message and never calls the listener, so the
            // caller gets only loading and dismiss.
            e.printStackTrace();
            ToastHelper.showToast("数据异常");
        }
    }
}
