/*
 * Performs an interactive password login. The constructor captures the credentials and builds a
 * POST request, and login binds it to an Activity and sends it. On success the user info goes into
 * UserSession, the credentials are saved to AppPrefs for later silent re-login, the caller is told
 * and a desktop login-change event is posted. On failure the loading view is dismissed and the
 * error message is forwarded.
 */
package com.cyvaza.framework.login;

import android.app.Activity;
import android.content.Context;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.EncryptUtil;
import com.cyvaza.statistics.StatisticsAgent;

import org.simple.eventbus.EventBus;

public class LoginTask {
    private Context context;
    private LoginCallback callback;

    private String mobile;
    private String platform;
    private String password;
    private String title;

    private JYRequest request;

    public LoginTask(String mobile, String password, String platform, LoginCallback callback) {
        this.callback = callback;
        this.mobile = mobile;
        this.platform = platform;
        this.password = password;

        // platform must be non-null because equals is called on it. A value outside the three
        // handled ones leaves title null, and title is used only as the request description.
        if (platform.equals("union")) {
            this.title = "联合账号登录";
        } else if (platform.equals("cyvaza")) {
            this.title = "主站账号登录";
        } else if (platform.equals("baihe")) {
            this.title = "合作站账号登录";
        }

        request = RequestFactory.postRequest();
    }

    /**
     * Called after construction, it records the Activity as context and binds the request built in
     * the constructor to it before sending.
     */
    public void login(Activity page) {
        context = page;
        request.bind(page);
        requestLogin();
    }

    /**
     * The password is encrypted per platform only in the request parameter, while the plain value
     * stays in the field and is what gets saved on success.
     */
    private void requestLogin() {
        callback.showLoading();
        request
                .setUrl(ApiUrls.REG_LOGIN_URL_SECURE + "login")
                .setRequestDesc(title)
                .addParam("token", "")
                .addParam("mobile", mobile)
                .addParam("pwd", EncryptUtil.encryptByChannel(platform, password))
                .addParam("platform", platform)
                .withCommonParams()
                .send(new LoginResponseHandler() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo, String token) {
                        callback.dismissLoading();
                        StatisticsAgent.login(userInfo.uid, platform, mobile);

                        UserSession.setUserInfo(userInfo);

                        SavedAccount savedAccount = new SavedAccount();
                        savedAccount.mobile = mobile;
                        savedAccount.password = password;
                        savedAccount.platform = platform;
                        // These saved credentials are what LoginHelper and TokenRefresher later
                        // load to log in without asking the user.
                        AppPrefs.saveLoginInfo(savedAccount);

                        callback.onLoginSuccess();
                        EventBus.getDefault().post("", "com.cyvaza.action.desktop.login.change");

                    }

                    @Override
                    public void onLoginFailed(String message) {
                        callback.dismissLoading();
                        callback.onLoginError(message);
                    }

                    @Override
                    public void onTokenExpired(String token) {
                        super.onTokenExpired(token);
                        callback.dismissLoading();
                        callback.onLoginError(token);
                    }
                });
    }
}
