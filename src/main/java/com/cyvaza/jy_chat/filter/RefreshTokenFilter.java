/*
 * Handles top-level packets whose cmd is 2011 by logging in again with the account saved in
 * preferences. process starts an asynchronous secure POST to the login endpoint and returns null
 * at once, so this filter never hands chat fields to onProcessCompleted. On a successful login the
 * handler replaces the session user info and sends a local broadcast. A failed login changes
 * nothing.
 */
package com.cyvaza.jy_chat.filter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.filters.CIM_ChatMessageFilter;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.login.LoginResponseHandler;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.EncryptUtil;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONObject;

/**
 * 收到cmd为2011的消息时，重新登录以刷新token
 */
public class RefreshTokenFilter extends CIM_ChatMessageFilter {

    public RefreshTokenFilter(Context context){
        super(context);
    }

    @Override
    public boolean canProcess(JSONObject msgObj) {
        // cmd is read from the top level of the packet, not from its data object as in the message
        // filters.
        int cmd = JsonHelper.getInt("cmd" , msgObj);
        if( cmd == 2011){
            return true;
        }
        return false;
    }

    @Override
    public Object process(JSONObject msgObj) {
        return refreshToken(msgObj);
    }

    /**
     * 用保存的账号重新登录，刷新token
     */
    public CIM_ChatFields refreshToken(JSONObject msgObj){

        // The saved mobile, platform and password fill the login form. The password is encrypted
        // by EncryptUtil according to the saved platform before it is sent.
        SavedAccount savedAccount = AppPrefs.loadLoginInfo();

        // send only starts the request. The handler callbacks below run when the login finishes,
        // after refreshToken has already returned.
        RequestFactory
                .postRequest()
                .setUrl(ApiUrls.REG_LOGIN_URL_SECURE + "login")
                .setSecure(true)
                .setRequestDesc("刷新用户状态")
                .setRequestTag("refresh_token")
                .addParam("token", "")
                .addParam("mobile", savedAccount.mobile)
                .addParam("pwd", EncryptUtil.encryptByChannel(savedAccount.platform, savedAccount.password))
                .addParam("platform", savedAccount.platform)
                .build()
                .send(new LoginResponseHandler() {
                    @Override
                    public void onLoginFailed(String token) {

                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo, String platform) {
                        // Replacing the session user info is the only state this filter changes.
                        UserSession.setUserInfo(userInfo);

                        // The broadcast goes through LocalBroadcastManager, so only receivers
                        // registered there for this action get it.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.cyvaza.pay.vip.success"));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });

        // Null is returned because the login result only arrives later through the handler.
        return null;
    }

    @Override
    public void onProcessCompleted(CIM_ChatFields fields) {
        // fields is always null here, since refreshToken always returns null.
        super.onProcessCompleted(fields);
    }
}
