package com.cyvaza.auth.idcard.status;

import com.cyvaza.framework.base.LoadingView;

/**
 * Result callbacks for saving the ID card's public flag, with server text.
 */
public interface IdAuthStatusView extends LoadingView {

    void showSuccess(String message);

    void showError(int errorCode, String message);
}
