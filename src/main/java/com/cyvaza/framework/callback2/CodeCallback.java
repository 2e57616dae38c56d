/*
 * Turns a JSON reply into one call on a subclass hook chosen by its numeric "code": 0 sends "msg"
 * to checkTokenExpired, and anything else sends it to onFail.
 */
package com.cyvaza.framework.callback2;

import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CodeCallback extends ResponseHandler<JYRequest> {
    @Override
    public void onResponse(JYRequest jyRequest, String str) {
        String message;
        try {
            JSONObject json = new JSONObject(str);

            // optInt yields 0 for a missing or non-numeric "code", so such replies also reach
            // checkTokenExpired.
            int code = json.optInt("code");
            message = json.optString("msg");

            if (code == 0) {
                checkTokenExpired(message);
            } else {
                onFail(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // Unparseable text reaches onFail with an empty message.
            onFail("");
        }
    }

    public abstract void checkTokenExpired(String message);

    public abstract void onFail(String errorString);
}
