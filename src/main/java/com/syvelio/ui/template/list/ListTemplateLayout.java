/*
 * A vertical LinearLayout that inflates a shared list layout holding a pull-to-refresh container
 * and a RecyclerView, and is configured through setters rather than subclassing. The adapter is
 * either bound directly or, when load-more was enabled beforehand, wrapped in a LoadMoreAdapter
 * whose events are forwarded to the LoadMoreListener held when the event fires. Refreshing goes
 * through a RefreshController that exists only after setRefreshUiBehavior. Keyed page-status views
 * are delegated to a PageStatusHelper built around the same root view.
 */
package com.syvelio.ui.template.list;

import android.content.Context;
import android.support.annotation.NonNull;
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

import com.syvelio.ui.R;
import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.refresh.RefreshController;
import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.syvelio.ui.template.view.ViewTemplate;

/**
 * 通用列表模板
 */

public class ListTemplateLayout extends LinearLayout {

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

    /**
     * Each constructor calls initLayout right after super, so the view fields are set before any
     * setter can run.
     */
    public ListTemplateLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public ListTemplateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ListTemplateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){

        this.setOrientation(LinearLayout.VERTICAL);

        this.inflater = LayoutInflater.from(context) ;
        // Passing this as parent with attachToRoot false lets the root's layout attributes be
        // resolved against this LinearLayout. The view itself is attached afterwards by addView.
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

        // The load-more flag is read here, so setLoadMoreEnable must be called before this method.
        // Changing the flag later does not rewrap an adapter that is already bound.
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
                    // loadMoreBehavior is looked up when the event fires, not when wrapping, so
                    // the listener may be set before or after the adapter. With none set, the
                    // event is dropped.
                    if(loadMoreBehavior != null){
                        loadMoreBehavior.onLoadMore();
                    }
                }
             // 绑定Recyclerview
            }).into(recyclerView) ;
        }
        // 未开启直接绑定adapter
        else{
            // loadMoreAdapter is not assigned on this path. Unless an earlier call wrapped an
            // adapter, it stays null, which makes finishLoadMore a no-op and getLoadMoreAdapter
            // return null.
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
     * 刷新页面
     */
    public void refresh(){
        // Calling refresh before setRefreshUiBehavior throws as a setup error instead of doing
        // nothing, unlike finishRefresh.
        if(refreshController == null){
            throw new RuntimeException("未初始化刷新Presenter");
        }
        if(refreshController != null){
            refreshController.refresh();
        }
    }

    /**
     * 设置是否加载更多
     * @param enable 是否开启
     */
    public void setLoadMoreEnable(boolean enable){
        this.loadMoreEnabled = enable ;
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore(){
        if(loadMoreAdapter != null){
            // Turning load-more off stops further onLoadMore events, and the next line enables the
            // no-more display that was disabled when the adapter was wrapped.
            loadMoreAdapter.setLoadMoreEnabled(false);
            loadMoreAdapter.setShowNoMoreEnabled(true);
        }
    }

    /**
     * 没有更多数据，停止加载更多
     */
    public void setNoMoreData(){
        // Same effect as finishLoadMore: load-more ends with the no-more display on.
        finishLoadMore();
    }

    /**
     * 结束下拉刷新
     */
    public void finishRefresh(){
        // Unlike refresh, a missing controller is silently ignored here.
        if(refreshController != null){
            refreshController.finishRefresh();
        }
    }

    /**
     * 添加页面状态
     * @param key status的主键值
     * @param template 页面状态的视图模板
     */
    public void showStatusTemplate(String key , ViewTemplate template){
        // Despite the name, this only registers the template's root view under key with the
        // helper; showing it takes the one-argument overload. The root view is read at this
        // moment, so a template that has not inflated yet passes null.
        pageStatusPresenter.addStatusView(key , template.getRootView());
    }

    /**
     * 显示对应页面状态的view
     * @param key status的主键值
     */
    public void showStatusTemplate(@NonNull String key){
        pageStatusPresenter.showStatus(key);
    }

    /**
     * 隐藏页面状态
     * @param key status的主键值
     */
    public void changeStatusTemplate(@NonNull String key){
        // Delegates hiding the keyed status view to the helper; this class puts nothing in its
        // place.
        pageStatusPresenter.hideStatus(key);
    }

    /**
     * 设置页面状态变化的监听
     * @param listener 变化的监听回调
     */
    public void setStatusTemplateChangeListener(StatusViewChangeListener listener){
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

    public LoadMoreAdapter getLoadMoreAdapter(){
        return loadMoreAdapter ;
    }

    //设置刷新UI行为
    public void setRefreshUiBehavior(PullRefreshView refreshUiBehavior){
        // Each call builds a new controller bound to the same refresh layout and replaces the
        // previous one, so refresh and finishRefresh use the latest.
        this.refreshController = new RefreshController(refreshUiBehavior , refreshLayout) ;
    }

    //*************************************** listener ***************************************//

    // 加载更多监听回调
    private LoadMoreListener loadMoreBehavior ;

    public void setLoadMoreBehavior(LoadMoreListener behavior){
        // Only stored here; it is read each time the wrapped adapter reports a load-more event.
        this.loadMoreBehavior = behavior ;
    }
}
