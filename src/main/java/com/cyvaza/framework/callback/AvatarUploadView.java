/*
 * LoadingView extended with a callback carrying the avatar upload success message.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface AvatarUploadView extends LoadingView {
    void onUploadAvatarSuccess(String msg);

}
