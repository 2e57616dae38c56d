/*
 * Adds upload result callbacks for AuthUploader to the loading and toast methods of LoadingView.
 */
package com.cyvaza.auth;

import com.cyvaza.framework.base.LoadingView;

public interface AuthView extends LoadingView
{
    /**
     * Receives the first string of the upload response.
     */
    void onUploadSuccess(String msg);

    void onUploadError(int errorCode, String errorMsg);
}
