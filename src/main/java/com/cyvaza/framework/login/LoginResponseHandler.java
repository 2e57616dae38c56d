/*
 * Turns a login HTTP response into a UserInfo and a token, storing the token in UserSession. It
 * funnels the network handler's failure hooks into one abstract onLoginFailed. Subclasses
 * implement only onLoginSuccess and onLoginFailed, and each error override calls super first so
 * the base behaviour is kept.
 */
package com.cyvaza.framework.login;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.im.nio.config.ServerInfo;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.UserInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginResponseHandler extends ResponseHandler<JYRequest> {
    @Override
    public void onSuccess(JYRequest request, String content) {
        try {
            JSONObject response = new JSONObject(content);

            // optInt yields 0 when retcode is absent, so a body without it counts as a failure
            // just like any value other than 1; for example, retcode 0 with msg "x" calls
            // onLoginFailed("x").
            int retCode = response.optInt("retcode");
            String msg = response.optString("msg");

            if (retCode != 1) {
                onLoginFailed(msg);
                return;
            }

            JSONObject data = JsonHelper.getJsonObjectIfValid(response, "data");

            UserInfo userInfo = parseUserInfo(data);

            String token = JsonHelper.getString("token", data);
            // The token is stored in the session before onLoginSuccess runs, so code in that hook
            // already sees it.
            UserSession.setToken(token);


            onLoginSuccess(userInfo, token);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON reports the parser's message as the failure text.
            onLoginFailed(e.getMessage());
        }
    }

    @Override
    public void onTokenExpired(String message) {
        super.onTokenExpired(message);
        onLoginFailed(message);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        onLoginFailed(errorMessage);
    }

    @Override
    public void onServerError(int statusCode, String content) {
        super.onServerError(statusCode, content);
        onLoginFailed(content);
    }

    @Override
    public void onRequestError(String errorContent) {
        super.onRequestError(errorContent);
        onLoginFailed(errorContent);
    }

    public abstract void onLoginSuccess(UserInfo userInfo, String token);

    public abstract void onLoginFailed(String message);

    /**
     * Reads the rh and ch fields, the optional socket object and the info string into a new
     * UserInfo. imChannel stays unset when the helper returns null for socket.
     */
    public static UserInfo parseUserInfo(JSONObject jsonObject) throws JSONException {
        UserInfo userInfo = new UserInfo();
        userInfo.accountHash = JsonHelper.getString("rh", jsonObject);
        userInfo.accountCheck = JsonHelper.getString("ch", jsonObject);
        // 读取im通道信息
        JSONObject socket = JsonHelper.getJsonObjectIfValid(jsonObject, "socket");
        if (socket != null) {
            userInfo.imChannel = ServerInfo.fromJson(socket);
        }
        UserInfoParser.parseUserInfo(userInfo, JsonHelper.getString("info", jsonObject));
        return userInfo;
    }

}
