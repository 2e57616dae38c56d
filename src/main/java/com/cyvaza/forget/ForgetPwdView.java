/*
 * Callbacks ResetPwdPresenter uses to report a reset result, on top of LoadingView.
 */
package com.cyvaza.forget;

import com.cyvaza.framework.base.LoadingView;

public interface ForgetPwdView extends LoadingView
{
    void onResetSuccess();
    void onResetError(int retCode, String msg);
}
