package syvelio.framework.refresh2.listener;

import android.support.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshLayout;

public interface OnLoadMoreListener
{

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
