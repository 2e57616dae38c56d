package syvelio.framework.refresh2.listener;

import android.support.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshLayout;

public interface OnRefreshListener
{

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
