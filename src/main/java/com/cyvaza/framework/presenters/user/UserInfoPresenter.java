/*
 * Fetches user info for a quid, platform and info type and forwards the result to a framework
 * callback listener. loadUserInfo binds a new request to the Activity, keeps that Activity as the
 * context, and sends the token, quid, platform and type. The response handler is an anonymous
 * subclass of a different UserInfoCallback, from callback2, which delivers an already parsed
 * UserInfo. Its events are relayed to the listener field, whose type is written in full to tell
 * the two apart. Every relay checks listener for null first, so a presenter built with null drops
 * all results.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;
import android.content.Context;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.user.UserInfo;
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
    private com.cyvaza.framework.callback.UserInfoCallback listener;
    private JYRequest request;
    private Context context;

    /**
     * 请求对象在发起请求时由{@link RequestFactory#postRequest()}创建
     *
     * @param listener
     */
    public UserInfoPresenter(com.cyvaza.framework.callback.UserInfoCallback listener) {
        this.listener = listener;
    }

    public void loadUserInfo(Activity act, String quid, String platform, String type) {
        request = RequestFactory.postRequest().bind(act);
        // The context must be set before sending, because checkTokenExpired reads it for the
        // fallback error text.
        context = act;
        sendUserInfoRequest(quid, platform, type);
    }

    private void sendUserInfoRequest(String quid, String platform, String type) {
        // The info type is sent under the userinfo key.
        request
                .setRequestDesc("获取用户信息接口")
                .setUrl(userInfoUrl)
                .addParam("token", UserSession.getToken())
                .addParam("quid", quid)
                .addParam("platform", platform)
                .addParam("userinfo", type)
                .send(new UserInfoCallback() {
                    @Override
                    public void onStart(JYRequest callback) {
                        super.onStart(callback);
                        if (listener != null) {
                            listener.showLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                    }

                    @Override
                    public void onUserInfo(UserInfo bean) {
                        // The bean arrives already parsed by the callback2 handler, and this only
                        // forwards it.
                        if (listener != null) {
                            listener.onUserInfoLoaded(bean);
                        }
                    }

                    @Override
                    public void checkTokenExpired(String response) {
                        if (listener != null) {
                            // When response is empty, the error text comes from a string
                            // resource through context, the Activity given to loadUserInfo,
                            // instead of from the response.
                            if (PathUtils.isEmpty(response)) {
                                // 最后返回错误信息
                                listener.onRequestError(context.getString(R.string.jy_framework_refresh_info_fail));
                            } else {
                                // Any non-empty response text is passed to onRequestError
                                // unchanged.
                                listener.onRequestError(response);
                            }
                        }
                    }

                    @Override
                    public void onTokenExpired(String callback) {
                        // Token expiry is reported as an ordinary request error that carries the
                        // expiry text.
                        super.onTokenExpired(callback);
                        if (listener != null) {
                            listener.onRequestError(callback);
                        }
                    }
                });
    }
}
