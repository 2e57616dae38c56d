/*
 * Base callback for server requests that adds app-wide behaviour on top of the Mage callback.
 * acceptResponse intercepts any JSON reply whose retcode marks an expired token and hands its
 * request to TokenRefresher. afterResponse follows a jump object to another screen and may close
 * the current one. onError sorts failures into token-expired, server and request hooks that
 * subclasses override.
 */
package com.cyvaza.framework.network;

import android.app.Activity;

import syvelio.mage.log.MageLog;
import syvelio.mage.net.MageCallback;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.util.GoLinkUtil;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler<T extends BaseRequest> extends MageCallback<T> {

    @Override
    public boolean acceptResponse(T request, String content) {
        try {
            // 判断是否需要拦截相应结果
            if (JsonHelper.isJsonObject(content) && this.checkTokenExpired(content)) {
                return false; // 拦截响应结果
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true; // 不拦截响应结果
    }

    @Override
    public void afterResponse(T request, String content) {
        super.afterResponse(request, content);
        try {
            // 优先从request身上获取Activity
            Activity fromActivity;
            // Without an Activity or a Fragment on the request there is no screen to navigate
            // from, so jump handling is skipped.
            if (request.getActivity() != null) {
                fromActivity = request.getActivity();
            } else if (request.getFragment() != null) {
                fromActivity = request.getFragment().getActivity();
            } else {
                return;
            }

            JSONObject response = new JSONObject(content);
            JSONObject jumpObject = JsonHelper.getJsonObjectIfValid(response, "jump");
            if (jumpObject.length() > 0) {
                GoLinkUtil.goLink(fromActivity, jumpObject);
            }

            // 读取is_close
            int is_close = JsonHelper.getInt("is_close", jumpObject);
            if (is_close > 0) {
                fromActivity.finish();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private boolean checkTokenExpired(String content) throws JSONException {
        JSONObject response = new JSONObject(content);
        // A response without retcode keeps this default, so only an explicit -1025 counts as an
        // expired token; for example, a body with retcode -1025 has its request queued for a
        // refresh.
        int errorCode = 8888;
        if (response.has("retcode")) {
            errorCode = response.getInt("retcode");
        }

        // 不是过期Token
        if (errorCode != -1025) {
            MageLog.info("shouldIntercepteResponse(): 不做拦截");
            return false;
        }

        MageLog.info("shouldIntercepteResponse(): Token过期");
        // 拦截Request
        T centerRequest = (T) this.getRequest();
        TokenRefresher.getInstance().enqueue((JYRequest) centerRequest);

        return  true;
    }

    @Override
    public void onError(int errorFrom, String content) {
        super.onError(errorFrom, content);
        if (errorFrom == ERROR_TOKEN_EXPIRED) { // Token过期
            onTokenExpired(content);
        } else if (errorFrom == -10000) { // 服务器返回错误
            onServerError(getStatusCode(), content);
        } else { // 请求本身错误
            onRequestError(content);
        }
    }

    // TokenExpired的时候被调用
    public void onTokenExpired(String message) {
    }

    // 请求错误的时候被调用
    public void onRequestError(String message) {
    }

    // 服务器返回错误的时候被调用
    public void onServerError(int retCode, String content) {
    }
}
