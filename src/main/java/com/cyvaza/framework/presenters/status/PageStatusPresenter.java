/*
 * Wraps a PageStatusLayout found under the given view by the tag "PageStatusLayout" and forwards
 * status views and a change listener to it. If no tagged view exists, the field is null and every
 * method does nothing. release destroys the layout and clears the field, so later calls also do
 * nothing.
 */
package com.cyvaza.framework.presenters.status;

import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.layout.listener.StatusViewChangeListener;

/**
 * 页面状态显示Presenter
 */

public class PageStatusPresenter {

    private PageStatusLayout statusLayout;

    public PageStatusPresenter(View view) {
        // The cast throws ClassCastException if the view with this tag is not a PageStatusLayout.
        statusLayout = (PageStatusLayout) view.findViewWithTag("PageStatusLayout");
    }

    public void showStatus(@NonNull String tag, @NonNull View targetView) {
        if (statusLayout != null) {
            statusLayout.addStatusView(tag, targetView);
        }
    }

    public void setStatusListener(StatusViewChangeListener statusListener) {
        if (statusLayout != null) {
            statusLayout.setStatusViewChangeListener(statusListener);
        }
    }

    public void release() {
        if (statusLayout != null) {
            statusLayout.destroy();
            statusLayout = null;
        }
    }

}
