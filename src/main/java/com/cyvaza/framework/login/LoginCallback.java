/*
 * Login outcome callbacks, added to the loading-indicator hooks inherited from LoadingView.
 */
package com.cyvaza.framework.login;

import com.cyvaza.framework.base.LoadingView;

public interface LoginCallback extends LoadingView {
    void onLoginSuccess();
    void onLoginError(String errorMessage);
}
