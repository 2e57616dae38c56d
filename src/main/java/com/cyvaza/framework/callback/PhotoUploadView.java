/*
 * LoadingView callback for photo uploads: a picture id on success, a message on error.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface PhotoUploadView extends LoadingView{

    void onSuccess(String picId);
    void onError(String msg);

}
