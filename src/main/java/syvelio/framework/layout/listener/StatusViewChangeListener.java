package syvelio.framework.layout.listener;

import android.view.View;

/**
 * 功能：页面状态视图切换监听
 */
public interface StatusViewChangeListener
{

    void onStatusViewShown(String status, View statusView);

    void onStatusViewHidden(String status, View statusView);
}
