package syvelio.framework.refresh2.api;

/**
 * 功能：刷新头可以拿到的刷新布局核心
 */
public interface RefreshKernel
{

    RefreshLayout getRefreshLayout();
}
