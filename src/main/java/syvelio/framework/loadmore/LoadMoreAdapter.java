package syvelio.framework.loadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.mage.R;

import java.util.List;

/**
 * 功能：给列表加上加载更多的尾部；列表滑到尾部时回调OnLoadMoreListener
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener
    {
        /**
         * @param enabled 可以用来关闭加载更多
         */
        void onLoadMore(Enabled enabled);
    }

    /**
     * 加载更多的开关
     */
    public class Enabled
    {
        public void setLoadMoreEnabled(boolean enabled)
        {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    // 被包裹的列表adapter
    private final RecyclerView.Adapter adapter;

    private final Enabled enabled = new Enabled();

    private OnLoadMoreListener listener;

    private boolean loadMoreEnabled = true;

    // 关闭加载更多后，是否显示没有更多的尾部
    private boolean showNoMoreEnabled = false;

    private boolean footerVisible = true;

    // 正在加载，列表数据变化后复位
    private boolean loading = false;

    public LoadMoreAdapter(@NonNull RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener)
    {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled)
    {
        if (loadMoreEnabled == enabled) return;
        loadMoreEnabled = enabled;
        loading = false;
        notifyDataSetChanged();
    }

    public void setShowNoMoreEnabled(boolean enabled)
    {
        if (showNoMoreEnabled == enabled) return;
        showNoMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * 是否还有更多数据，没有时不再加载更多
     */
    public void setHasMore(boolean hasMore)
    {
        setLoadMoreEnabled(hasMore);
    }

    /**
     * 显示或隐藏尾部
     */
    public void setFooterVisible(boolean visible)
    {
        if (footerVisible == visible) return;
        footerVisible = visible;
        notifyDataSetChanged();
    }

    private boolean hasFooter()
    {
        return footerVisible && (loadMoreEnabled || showNoMoreEnabled);
    }

    /**************************************************************************************************
     * adapter
     **************************************************************************************************/
    @Override
    public int getItemCount()
    {
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    private boolean isFooterPosition(int position)
    {
        return hasFooter() && position == adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        return isFooterPosition(position) ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position)
    {
        return isFooterPosition(position) ? RecyclerView.NO_ID : adapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_FOOTER) return new FooterHolder(parent);
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof FooterHolder) ((FooterHolder) holder).bind();
        else adapter.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        if (holder instanceof FooterHolder) ((FooterHolder) holder).bind();
        else adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        if (!(holder instanceof FooterHolder)) adapter.onViewRecycled(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        if (!(holder instanceof FooterHolder)) adapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder)
    {
        if (!(holder instanceof FooterHolder)) adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        recyclerView.removeOnScrollListener(scrollListener);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**************************************************************************************************
     * 加载更多的触发
     **************************************************************************************************/
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
        {
            if (dy > 0 || dx > 0) checkLoadMore(recyclerView);
        }
    };

    private void checkLoadMore(final RecyclerView recyclerView)
    {
        if (!loadMoreEnabled || loading || !footerVisible || listener == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).findLastVisibleItemPosition() < getItemCount() - 1) return;

        loading = true;
        // 不在滑动的回调中改动列表
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null) listener.onLoadMore(enabled);
            }
        });
    }

    /**
     * 被包裹的adapter数据变化时同步到列表，并结束本次加载
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            loading = false;
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
        {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount)
        {
            loading = false;
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount)
        {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
        {
            notifyDataSetChanged();
        }
    };

    /**
     * 尾部：加载中显示进度，关闭加载更多后显示没有更多
     */
    private class FooterHolder extends RecyclerView.ViewHolder
    {
        private final ProgressBar progressBar;
        private final TextView noMoreText;

        FooterHolder(ViewGroup parent)
        {
            super(new FrameLayout(parent.getContext()));
            FrameLayout layout = (FrameLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);

            progressBar = new ProgressBar(parent.getContext());
            layout.addView(progressBar, new FrameLayout.LayoutParams(padding * 3, padding * 3, Gravity.CENTER));

            noMoreText = new TextView(parent.getContext());
            noMoreText.setText(R.string.mage_load_more_no_more);
            layout.addView(noMoreText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        void bind()
        {
            progressBar.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
            noMoreText.setVisibility(loadMoreEnabled ? View.GONE : View.VISIBLE);
        }
    }
}
