/*
 * LoadingView extended with a single no-argument onPreventCancelled notification.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface ListRefreshCallback extends LoadingView {
    void onPreventCancelled();
}
