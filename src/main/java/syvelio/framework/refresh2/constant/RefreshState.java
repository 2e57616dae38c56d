package syvelio.framework.refresh2.constant;

/**
 * 功能：刷新布局的状态
 */
public enum RefreshState
{
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
