package com.cyvaza.auth.edu.status;

import com.cyvaza.framework.base.LoadingView;

/**
 * Callbacks the presenter uses to report the save result, with the server message.
 */
public interface EducationStatusView extends LoadingView {

    void showSuccess(String message);

    void showError(int errorCode, String message);
}
