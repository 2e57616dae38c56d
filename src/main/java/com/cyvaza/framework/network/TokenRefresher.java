/*
 * Recovers from an expired token by logging in again with the saved account and replaying the
 * requests that failed. Requests arrive through enqueue and wait in a queue, and the refreshing
 * flag lets only one refresh run at a time. The refresh either resends every queued request with
 * the new token or fails them all with the server message. refresh starts a standalone refresh
 * that reports to its own callback and leaves the queue untouched.
 */
package com.cyvaza.framework.network;

import android.content.Context;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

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

    /**
     * A concurrent queue lets requests be offered while the queue is drained after a refresh,
     * which is also why poll results are null-checked.
     */
    private ConcurrentLinkedQueue<BaseRequest> pendingRequests = new ConcurrentLinkedQueue<BaseRequest>();
    /**
     * Set at the start of doRefresh and cleared when the refresh request finishes or cannot start,
     * so requests enqueued in the meantime only join the queue.
     */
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

    /**
     * Synchronized so that checking and starting a refresh happen together; the request is queued
     * first, so whichever refresh is running or starting serves it.
     */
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
                        failPending(message);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                refreshing = false;
            }

        }
    }

    public synchronized void refresh(final RefreshCallback callback) {
        // Returns without calling the callback when a refresh is already running.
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
            context = syvelio.mage.Mage.getInstance().getApplication();
        }

        SavedAccount savedAccount = AppPrefs.loadLoginInfo();
        String token = AppPrefs.getToken();
        // Without a saved account or a stored token no login is attempted; the flag is cleared and
        // the failure callback receives null.
        if (savedAccount == null || PathUtils.isEmpty(token)) {
            refreshing = false;
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        // Makes the same login call as LoginTask, but sent secure and tagged refresh_token; on
        // success the session token is replaced.
        RequestFactory.postRequest()
                .setUrl(ApiUrls.REG_LOGIN_URL_SECURE + "login")
                .setSecure(true)
                .setRequestDesc("刷新Token!")
                .setRequestTag("refresh_token")
                .addParam("token", "")
                .addParam("mobile", savedAccount.mobile)
                .addParam("pwd", EncryptUtil.encryptByChannel(savedAccount.platform, savedAccount.password))
                .addParam("platform", savedAccount.platform)
                .withCommonParams()
                .send(new LoginResponseHandler() {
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
                    public void onFinish() {
                        super.onFinish();
                        // Clearing the flag here lets the next expired request start a new
                        // refresh.
                        refreshing = false;
                    }
                });
    }

    private void retryWithToken(String token) {
        while (pendingRequests.size() > 0) {
            BaseRequest request = pendingRequests.poll();
            if (request != null) {
                // The old token parameter is removed before the new one is added, then the request
                // is sent again.
                request.removeParam("token").addParam("token", token).resend();
            }
        }
    }

    private void failPending(String message) {
        while (pendingRequests.size() > 0) {
            BaseRequest request = pendingRequests.poll();
            if (request != null) {
                // Each waiting request is failed as token-expired with the refresh failure
                // message, which may be null.
                request.failTokenExpired(message);
            }
        }
    }

    public interface RefreshCallback {
        void onSuccess(String token);

        void onFailure(String message);
    }
}
