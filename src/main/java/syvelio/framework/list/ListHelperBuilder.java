package syvelio.framework.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * 功能：ListHelper的构建器
 */
public class ListHelperBuilder
{

    private final RecyclerView.Adapter adapter;

    private boolean loadMoreEnabled = true;

    private ListHelper.OnLoadListener listener;

    private ListHelperBuilder(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }

    public static ListHelperBuilder create(@NonNull RecyclerView.Adapter adapter)
    {
        return new ListHelperBuilder(adapter);
    }

    public ListHelperBuilder setLoadMoreEnabled(boolean enabled)
    {
        this.loadMoreEnabled = enabled;
        return this;
    }

    public ListHelperBuilder setOnLoadListener(ListHelper.OnLoadListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * 创建ListHelper并绑定到列表
     */
    public ListHelper attachTo(@NonNull RecyclerView recyclerView)
    {
        ListHelper helper = new ListHelper(adapter, loadMoreEnabled, listener);
        helper.attachTo(recyclerView);
        return helper;
    }
}
