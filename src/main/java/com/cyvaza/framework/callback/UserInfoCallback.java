/*
 * LoadingView callback that delivers either a loaded UserInfo or an error message for the request.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.framework.bean.user.UserInfo;

public interface UserInfoCallback extends LoadingView {
    void onUserInfoLoaded(UserInfo userInfo);
    void onRequestError(String msg);
}
