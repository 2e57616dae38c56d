/*
 * Wraps the PageStatusLayout found under a given view, so callers can add, show and hide status
 * views without checking that it exists. If no view with that tag is found, or after release,
 * every call does nothing and getCurrentStatus returns a fixed fallback name.
 */
package com.syvelio.ui.status;

import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.layout.listener.StatusViewChangeListener;

public class PageStatusHelper
{
    private PageStatusLayout statusLayout;

    public PageStatusHelper(View entryView)
    {
        // The match is by tag; a tagged view that is not a PageStatusLayout makes this cast throw.
        statusLayout = (PageStatusLayout) entryView.findViewWithTag("PageStatusLayout");
    }

    public void addStatusView(@NonNull String status, @NonNull View view)
    {
        if (statusLayout != null)
            statusLayout.addStatusView(status, view);
    }

    public void showStatus(@NonNull String status)
    {
        if (statusLayout != null)
            statusLayout.showStatus(status);
    }

    public void hideStatus(@NonNull String status)
    {
        if (statusLayout != null)
            statusLayout.hideStatus(status);
    }

    public void setStatusListener(StatusViewChangeListener l)
    {
        if (statusLayout != null)
            statusLayout.setStatusViewChangeListener(l);
    }

    public String getCurrentStatus()
    {
        // Falls back to a fixed name when there is no layout, so callers never receive null from
        // this helper.
        if (statusLayout != null)
            return statusLayout.getCurrentStatus();
        else
            return "cj_page_status_no_status";
    }

    public void release()
    {
        if (statusLayout != null)
        {
            statusLayout.destroy();
            // Dropping the reference turns later calls into no-ops instead of calls on a destroyed
            // layout.
            statusLayout = null;
        }
    }

}
