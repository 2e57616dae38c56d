package syvelio.framework.list;

import android.support.v7.widget.RecyclerView;

import syvelio.framework.loadmore.LoadMoreAdapter;

/**
 * 功能：列表帮助类，列表滑到尾部时通知加载下一页
 */
public class ListHelper
{

    /**
     * 加载回调
     */
    public interface OnLoadListener
    {
        void onLoad(LoadEvent event);
    }

    /**
     * 一次加载事件，可以用来关闭后续的加载
     */
    public static class LoadEvent
    {
        private final LoadMoreAdapter.Enabled enabled;

        LoadEvent(LoadMoreAdapter.Enabled enabled)
        {
            this.enabled = enabled;
        }

        public void setLoadMoreEnabled(boolean loadMoreEnabled)
        {
            enabled.setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    private final LoadMoreAdapter loadMoreAdapter;

    ListHelper(RecyclerView.Adapter adapter, boolean loadMoreEnabled, final OnLoadListener listener)
    {
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        loadMoreAdapter.setLoadMoreEnabled(loadMoreEnabled);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(LoadMoreAdapter.Enabled enabled)
            {
                if (listener != null) listener.onLoad(new LoadEvent(enabled));
            }
        });
    }

    void attachTo(RecyclerView recyclerView)
    {
        recyclerView.setAdapter(loadMoreAdapter);
    }
}
