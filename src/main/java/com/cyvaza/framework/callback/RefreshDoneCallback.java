/*
 * LoadingView extended with a single no-argument onLoadMore notification.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

public interface RefreshDoneCallback extends LoadingView {
    void onLoadMore();
}
