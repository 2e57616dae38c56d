package com.cyvaza.framework.presenters.user;

import android.app.Activity;
import android.content.Context;

import syvelio.mage.f.i;

import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.UserInfoQueryCallback;
import com.cyvaza.framework.callback2.UserInfoCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;

/**
 * 获取用户信息
 */
public class UserInfoPresenter {
    public static final String userInfoUrl = ApiUrls.API_BASE + "Ucenter/infoQuery";
    private UserInfoQueryCallback listener;
    private JYRequest request;
    private Context context;

    /**
     * 请求对象在发起请求时由{@link RequestFactory#postRequest()}创建
     *
     * @param listener
     */
    public UserInfoPresenter(UserInfoQueryCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call creates a new request bound to act. act also becomes the Context used for the
     * fallback error text.
     */
    public void loadUserInfo(Activity act, String quid, String platform, String type) {
        request = (JYRequest) RequestFactory.postRequest().b(act);
        context = act;
        sendUserInfoRequest(quid, platform, type);
    }

    private void sendUserInfoRequest(String quid, String platform, String type) {
        // The token is read when the request is sent. type goes out as the userinfo parameter.
        request
                .a("获取用户信息接口")
                .c(userInfoUrl)
                .a("token", UserSession.getToken())
                .a("quid", quid)
                .a("platform", platform)
                .a("userinfo", type)
                .b(new UserInfoCallback() {
                    @Override
                    public void b(JYRequest callback) {
                        super.b(callback);
                        // listener may be null. Every override here checks it, so a null listener
                        // only drops the results.
                        if (listener != null) {
                            listener.showLoading();
                        }
                    }

                    @Override
                    public void c() {
                        super.c();
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                    }

                    @Override
                    public void onUserInfo(UserInfo bean) {
                        if (listener != null) {
                            listener.onUserInfo(bean);
                        }
                    }

                    @Override
                    public void checkTokenExpired(String response) {
                        if (listener != null) {
                            // When i.a(response) holds, the error text comes from a string
                            // resource through context, the Activity given to loadUserInfo,
                            // instead of from the response.
                            if (i.a(response)) {
                                // 最后返回错误信息
                                listener.onUserInfoError(context.getString(R.string.jy_framework_refresh_info_fail));
                            } else {
                                listener.onUserInfoError(response);
                            }
                        }
                    }

                    @Override
                    public void onTokenExpired(String callback) {
                        // Token expiry reaches the caller as an ordinary onUserInfoError with the
                        // message passed in, after the base handling.
                        super.onTokenExpired(callback);
                        if (listener != null) {
                            listener.onUserInfoError(callback);
                        }
                    }
                });
    }
}
