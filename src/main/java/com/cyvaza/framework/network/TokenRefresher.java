package com.cyvaza.framework.network;

import android.content.Context;

import syvelio.mage.e.b.b;
import syvelio.mage.f.i;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.login.LoginResponseHandler;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TokenRefresher {

    private Context context;

    private ConcurrentLinkedQueue<b> pendingRequests = new ConcurrentLinkedQueue<b>();
    private boolean refreshing = false;

    private TokenRefresher() {
    }

    private static TokenRefresher instance;

    public static TokenRefresher getInstance() {
        if (instance == null) {
            instance = new TokenRefresher();
        }
        return instance;
    }

    public synchronized void enqueue(JYRequest request) {
        pendingRequests.offer(request);
        if (!refreshing) {
            try {
                doRefresh(new RefreshCallback() {

                    @Override
                    public void onSuccess(String token) {
                        retryWithToken(token);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                refreshing = false;
            }

        }
    }

    public synchronized void refresh(final RefreshCallback callback) {
        if (refreshing) {
            return;
        }

        try {
            doRefresh(new RefreshCallback() {

                @Override
                public void onSuccess(String token) {
                    if (callback != null) {
                        callback.onSuccess(token);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            refreshing = false;
        }

    }

    private void doRefresh(final RefreshCallback callback) throws UnsupportedEncodingException {
        refreshing = true;
        if (context == null) {
            context = syvelio.mage.a_2.a().c();
        }

        SavedAccount savedAccount = AppPrefs.loadLoginInfo();
        String token = AppPrefs.getToken();
        if (savedAccount == null || i.a(token)) {
            return;
        }

        ((JYRequest) RequestFactory.postRequest()
                .c(ApiUrls.REG_LOGIN_URL_SECURE + "login")
                .a(true)
                .a("刷新Token!")
                .b("refresh_token")
                .a("token", "")
                .a("mobile", savedAccount.mobile)
                .a("pwd", EncryptUtil.encryptByChannel(savedAccount.platform, savedAccount.password))
                .a("platform", savedAccount.platform))
                .withCommonParams()
                .b(new LoginResponseHandler() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo, String token) {
                        UserSession.setToken(token);
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    }

                    @Override
                    public void onLoginFailed(String message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }

                    @Override
                    public void c() {
                        super.c();
                        refreshing = false;
                    }
                });
    }

    private void retryWithToken(String token) {
        while (pendingRequests.size() > 0) {
            b request = pendingRequests.poll();
            if (request != null) {
                request.f("token").a("token", token).r();
            }
        }
    }

    public interface RefreshCallback {
        void onSuccess(String token);

        void onFailure(String message);
    }
}
