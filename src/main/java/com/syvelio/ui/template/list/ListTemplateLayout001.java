/*
 * A vertical LinearLayout variant of the configurable list template that inflates the same list
 * layout, with a RecyclerView inside a pull-to-refresh container. Callers set a layout manager and
 * an adapter. The adapter is wrapped for load-more when the flag was turned on beforehand, and
 * load-more events go to the LoadMoreListener read at event time. Unlike ListTemplateLayout, it
 * has no refresh, finish or status-adding methods, so callers drive those through the returned
 * PageStatusHelper and LoadMoreAdapter.
 */
package com.syvelio.ui.template.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.framework.layout.listener.StatusViewChangeListener;
import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.loadmore.LoadMoreWrapper;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.mage.cache.BasePagedList;

import com.syvelio.ui.R;
import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.refresh.RefreshController;
import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;

/**
 * 通用列表模板
 */

public final class ListTemplateLayout001 extends LinearLayout {

    // 加载器
    private LayoutInflater inflater ;
    // 整体布局的根布局
    private View rootView ;
    // 页面状态展现帮助器
    private PageStatusHelper pageStatusPresenter ;
    // 刷新控制器
    private RefreshController refreshController ;
    // 下拉刷新布局
    private SmartRefreshLayout refreshLayout ;
    // 列表
    private RecyclerView recyclerView ;
    //Adapter
    private RecyclerView.Adapter adapter ;
    //加载更多Adapter
    private LoadMoreAdapter loadMoreAdapter ;
    //是否开启加载更多
    private boolean loadMoreEnabled ;
    //列表缓存
    private BasePagedList mageListCache ;

    /**
     * Only attribute-taking constructors exist, so creating this view in code needs an
     * AttributeSet argument, possibly null. Both call initLayout, so the view fields are set
     * before any setter.
     */
    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ListTemplateLayout001(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    //设置列表缓存
    public void setMageListCache(BasePagedList cache){
        // Keeps a reference to the caller's paged list cache.
        this.mageListCache = cache ;
    }

    private void initLayout(Context context){

        this.setOrientation(LinearLayout.VERTICAL);

        this.inflater = LayoutInflater.from(context) ;
        // Passing this as parent without attaching lets the root's layout attributes be resolved
        // against this LinearLayout before addView attaches it.
        this.rootView = inflater.inflate(R.layout.cjt_template_list_001,this,false) ;

        // 页面展现帮助器
        pageStatusPresenter = new PageStatusHelper(rootView);
        // 列表视图
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // 下拉刷新
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh) ;
        // 将视图加入到主体布局中
        addView(rootView);
    }

    /**
     * 设置列表显示的Adapter
     * @param adapter 列表的Adapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter){

        // The load-more flag is read here, so setLoadMoreEnable must come first. Changing the flag
        // later does not rewrap an adapter that is already bound.
        this.adapter = adapter ;

        // 如果开启了加载更多
        if(loadMoreEnabled){

            // 用加载更多包裹listAdapter
            loadMoreAdapter =
                    // 将对应adapter包裹入LoadMoreAdapter
                    LoadMoreWrapper.with(this.adapter)
                    .setShowNoMoreEnabled(false)
                     // 事件回调
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled event) {
                            // The listener field is read when the event fires, so
                            // setLoadMoreBehavior may be called before or after this method. With
                            // no listener, the event is ignored.
                            if(loadMoreBehavior != null){
                                loadMoreBehavior.onLoadMore();
                            }
                        }
                     // 绑定Recyclerview
                     }).into(recyclerView) ;
        }
        // 未开启直接绑定adapter
        else{
            // loadMoreAdapter is not assigned on this path, so it stays null unless an earlier
            // call wrapped an adapter.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 设置列表布局方式
     * @param manager 布局manager
     */
    public void setLayoutManager(RecyclerView.LayoutManager manager){
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 设置是否加载更多
     * @param enable 是否开启
     */
    public void setLoadMoreEnable(boolean enable){
        this.loadMoreEnabled = enable ;
    }

    /**
     * 设置页面状态变化的监听
     * @param listener 变化的监听回调
     */
    public void setStatusTemplateChangeListener(StatusViewChangeListener listener){
        // Status listening is delegated entirely to the helper built in initLayout.
        pageStatusPresenter.setStatusListener(listener);
    }

    /**
     * 返回当前页面status
     */
    public String getCurrentStatusTemplate(){
        return pageStatusPresenter.getCurrentStatus() ;
    }

    //*************************************** get&set ***************************************//

    public RecyclerView getRecyclerView(){
        return recyclerView ;
    }

    public PageStatusHelper getPageStatusPresenter(){
        return pageStatusPresenter ;
    }

    /**
     * Returns null unless load-more was enabled when the adapter was set. Callers use it to end
     * load-more, since this class has no finishLoadMore.
     */
    public LoadMoreAdapter getLoadMoreAdapter(){
        return loadMoreAdapter ;
    }

    public void setRefreshUiBehavior(PullRefreshView refreshUiBehavior){
        // Pairs the given UI behavior with this layout's refresh container. Each call replaces the
        // previous controller.
        this.refreshController = new RefreshController(refreshUiBehavior , refreshLayout) ;
    }

    public void setLoadMoreBehavior(LoadMoreListener loadMoreBehavior){
        // Only stored here; consulted when the wrapped adapter fires a load-more event.
        this.loadMoreBehavior = loadMoreBehavior ;
    }

    //加载更多监听回调
    private LoadMoreListener loadMoreBehavior ;
}
