package syvelio.framework.loadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * 功能：用LoadMoreAdapter包裹列表adapter的构建器
 */
public class LoadMoreWrapper
{

    private final LoadMoreAdapter loadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter)
    {
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(@NonNull RecyclerView.Adapter adapter)
    {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener)
    {
        loadMoreAdapter.setOnLoadMoreListener(listener);
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled)
    {
        loadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled)
    {
        loadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    /**
     * 把包裹后的adapter设给列表
     */
    public LoadMoreAdapter into(@NonNull RecyclerView recyclerView)
    {
        recyclerView.setAdapter(loadMoreAdapter);
        return loadMoreAdapter;
    }
}
