/*
 * Routes a user-info reply. When "retcode" is 1 and "data" is a JSON object, that object is parsed
 * into a fresh UserInfo for onUserInfo. Every other outcome, including the base handler's errors
 * and failures, ends in checkTokenExpired.
 */
package com.cyvaza.framework.callback2;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.UserInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserInfoCallback extends ResponseHandler<JYRequest> {
    @Override
    public void onResponse(JYRequest jyRequest, String str) {
        JSONObject data = null;
        JSONObject json;
        int i;
        String message = null;
        try {
            json = new JSONObject(str);
            // A missing "retcode" defaults to -1, so the reply falls through to checkTokenExpired.
            i = json.optInt("retcode", -1);
            message = JsonHelper.getString("msg", json);

            if (i == 1) {
                data = json.optJSONObject("data");
                // optJSONObject gives null when "data" is absent or is not an object, for example
                // a string, and such a reply is handled as a failure.
                if (data == null) {
                    checkTokenExpired(message);
                    return;
                }

                onUserInfo(UserInfoParser.parseUserInfo(new UserInfo(), data.toString()));
            } else {
                checkTokenExpired(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            checkTokenExpired("");
        }
    }

    public abstract void onUserInfo(UserInfo userInfo);

    public abstract void checkTokenExpired(String error);

    @Override
    public void onError(int statusCode, String error) {
        // The base handler runs first, then the same text is reported through checkTokenExpired.
        super.onError(statusCode, error);
        checkTokenExpired(error);
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        checkTokenExpired(error);
    }
}
