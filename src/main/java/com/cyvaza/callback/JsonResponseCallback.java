/*
 * Parses a JSON response and reports the outcome through two abstract callbacks. A retcode of 1
 * calls onSuccess with msg and the url string read from the data object. Every other path calls
 * onFail: another retcode, a parse failure, an HTTP error or an expired token. Subclasses
 * implement only onSuccess and onFail.
 */
package com.cyvaza.callback;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 retcode，成功时回调 data 中的 url，否则回调失败
 */

public abstract class JsonResponseCallback extends ResponseHandler {

    @Override
    public void handleResponse(BaseRequest request, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int retCode = JsonHelper.getInt("retcode", jsonObj);
            String msg = JsonHelper.getString("msg", jsonObj);
            if (retCode == 1) {
                JSONObject data = JsonHelper.getJsonObjectIfValid(jsonObj, "data");
                onSuccess(msg, JsonHelper.getString("url", data));
            } else {
                onFail(retCode, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception message becomes msg, so a subclass receives the parser's text rather
            // than a server message.
            onFail(-1, e.getMessage());
        }
    }

    /**
     * onFail's retCode can therefore be a server retcode, an HTTP status code, or -1 for an
     * expired token or an unparsable response.
     */
    @Override
    public void handleError(int statusCode, String responseBody) {
        // The base handling runs first, so onFail is always the last step of an error.
        super.handleError(statusCode, responseBody);
        onFail(statusCode, responseBody);
    }

    @Override
    public void onTokenExpired(String msg) {
        super.onTokenExpired(msg);
        onFail(-1, msg);
    }

    public abstract void onSuccess(String msg, String avatarUrl);

    public abstract void onFail(int retCode, String msg);
}
