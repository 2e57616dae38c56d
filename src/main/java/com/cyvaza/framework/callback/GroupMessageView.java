/*
 * LoadingView extended with a single no-argument onLoadDone notification.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface GroupMessageView extends LoadingView {
    void onLoadDone();
}
