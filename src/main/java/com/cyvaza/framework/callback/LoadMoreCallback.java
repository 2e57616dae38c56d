/*
 * LoadingView extended with a single no-argument onPreventSucceeded notification.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface LoadMoreCallback extends LoadingView {
    void onPreventSucceeded();
}
