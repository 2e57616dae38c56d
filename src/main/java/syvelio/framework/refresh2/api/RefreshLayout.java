package syvelio.framework.refresh2.api;

import syvelio.framework.refresh2.listener.OnRefreshListener;

/**
 * 功能：刷新布局对外的操作
 */
public interface RefreshLayout
{

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /**
     * 显示刷新头并开始刷新
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);
}
