/*
 * Parses a JSON reply keyed on "retcode" through JsonHelper. A retcode of 1 passes data.url and
 * "msg" to onUrlLoaded. Any other retcode, or any JSONException thrown in the try block, goes to
 * checkTokenExpired.
 */
package com.cyvaza.framework.callback2;

import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UrlCallback extends ResponseHandler<JYRequest> {
    @Override
    public void onResponse(JYRequest jyRequest, String str) {
        JSONObject json;
        int code;
        JSONObject data;
        String url;
        String message;

        try {
            json = new JSONObject(str);
            code = JsonHelper.getInt("retcode", json);
            message = JsonHelper.getString("msg", json);

            if (code == 1) {
                data = JsonHelper.getJsonObject(json, "data");
                url = JsonHelper.getString("url", data);
                // The second argument carries the reply's "msg" text, even on this success path.
                onUrlLoaded(url, message);
            } else {
                // Non-1 codes pass the reply's "msg" through unchanged.
                checkTokenExpired(message);
            }
        } catch (JSONException e) {
            // Malformed JSON prints the stack trace and is reported through checkTokenExpired.
            e.printStackTrace();
            checkTokenExpired(e.getMessage());
        }
    }

    public abstract void onUrlLoaded(String url, String error);

    public abstract void checkTokenExpired(String message);
}
