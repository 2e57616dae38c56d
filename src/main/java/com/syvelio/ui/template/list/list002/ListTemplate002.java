/*
 * An abstract list page template whose layout places a fixed top area above a RecyclerView inside
 * a pull-to-refresh layout. initView binds the layout manager and the adapter first, wrapping the
 * adapter for load-more when isLoadMoreEnabled is true. It then hands the top FrameLayout to
 * initTopSpace before setupViews and setupData run. The template serves as the PullRefreshView of
 * its RefreshController, and onDestroyView releases that controller and the status helper.
 */
package com.syvelio.ui.template.list.list002;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.refresh2.SmartRefreshLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.refresh.RefreshController;
import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.list.ListTemplate;

/**
 * 列表模板的第二个
 *
 * 第二个是顶部固定距离一个内容，然后下面是recyclerview列表的页面
 */
public abstract class ListTemplate002 extends ListTemplate implements PullRefreshView {

    // 列表
    private RecyclerView recyclerView ;
    // 顶部空间的容器
    private FrameLayout topSpace ;
    // 页面状态展现帮助器
    private PageStatusHelper pageStatusPresenter ;
    //刷新控制器
    private RefreshController refreshController ;
    // 下拉刷新布局
    private SmartRefreshLayout refreshLayout ;
    //加载更多Adapter
    private LoadMoreAdapter loadMoreAdapter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller rather than added to
        // container here.
        View rootView = inflater.inflate(R.layout.cjt_template_list_002,container,false) ;
        // All subclass hooks run inside initView, before the root view is returned.
        initView(rootView);
        return rootView ;
    }

    /**
     * The order is list setup, then initTopSpace, then setupViews and setupData. setupData
     * therefore runs with the adapter bound and the top area populated.
     */
    private void initView(View rootView){

        // 列表
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // 下拉刷新
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh) ;
        // 页面展现帮助器
        pageStatusPresenter = new PageStatusHelper(rootView);
        // 刷新控制器
        refreshController = new RefreshController(this,refreshLayout) ;

        // 由子类提供列表布局
        recyclerView.setLayoutManager(createLayoutManager());

        // 如果开启了加载更多
        if(isLoadMoreEnabled()){

            // 用加载更多包裹listAdapter
            loadMoreAdapter = syvelio.framework.loadmore.LoadMoreWrapper.with(createAdapter())
                    .setShowNoMoreEnabled(false)
                    // 事件回调
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled event) {
                            // Unlike ListTemplate001, load-more is not switched on explicitly
                            // here, so whether events fire depends on the wrapper's default. Each
                            // event goes to the subclass's onLoadMore.
                            ListTemplate002.this.onLoadMore();
                        }
                    }).into(recyclerView) ;
        }
        // 未开启直接绑定adapter
        else{
            // createAdapter is called once on either path, so an override may build a fresh
            // adapter on each call.
            recyclerView.setAdapter(createAdapter());
        }

        // 顶部空间
        topSpace = (FrameLayout) rootView.findViewById(R.id.top_space);
        // 初始化头布局
        initTopSpace(topSpace);

        // 初始化界面
        setupViews();

        // 初始化数据
        setupData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null checks cover a view that was never created, since these fields are set only in
        // initView.
        if(refreshController != null){
            refreshController.release();
        }

        if(pageStatusPresenter != null){
            pageStatusPresenter.release();
        }
    }

    /**
     * 初始化顶部固定距离的项目
     */
    public abstract void initTopSpace(FrameLayout topSpace) ;

    /**
     * 自定义列表布局
     */
    public abstract RecyclerView.LayoutManager createLayoutManager() ;

    /**
     * 创建RecyclerView的adapter
     */
    public abstract RecyclerView.Adapter createAdapter() ;

    /**
     * 是否开启加载更多
     */
    public abstract boolean isLoadMoreEnabled() ;

    /**
     * 上拉加载更多
     */
    public abstract void onLoadMore() ;

    /**
     * 初始化界面
     */
    public abstract void setupViews() ;

    /**
     * 初始化数据
     */
    public abstract void setupData() ;

}
