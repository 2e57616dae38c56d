/*
 * An abstract list page template that inflates a RecyclerView inside a pull-to-refresh layout in
 * onCreateView and fills it from subclass hooks. initView fixes the call order: layout manager,
 * adapter (wrapped for load-more when isLoadMoreEnabled returns true), setupViews, setupData, then
 * any item decoration. The template itself is the PullRefreshView handed to its RefreshController.
 * onDestroyView releases that controller and the status helper.
 */
package com.syvelio.ui.template.list.list001;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.refresh2.SmartRefreshLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.refresh.RefreshController;
import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.list.ListTemplate;

/**
 * 列表模板的第一个
 *
 * 第一个只有recyclerview列表的页面
 */
public abstract class ListTemplate001 extends ListTemplate implements PullRefreshView {

    // 下拉刷新布局
    private SmartRefreshLayout refreshLayout ;
    // 列表
    private RecyclerView recyclerView ;
    // 页面状态展现帮助器
    private PageStatusHelper pageStatusPresenter ;
    //刷新控制器
    private RefreshController refreshController ;
    //加载更多Adapter
    private LoadMoreAdapter loadMoreAdapter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller rather than added to
        // container here.
        View rootView = inflater.inflate(R.layout.cjt_template_list_001,container,false) ;
        // All subclass hooks run inside initView, before the root view is returned.
        initView(rootView);
        return rootView ;
    }

    private void initView(View rootView){

        // 下拉刷新布局
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh) ;
        // 列表
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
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
                    .setLoadMoreEnabled(true)
                    // 事件回调
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled event) {
                            // This wrapper explicitly switches load-more on and starts with the
                            // no-more display off. Each event calls the subclass's onLoadMore.
                            ListTemplate001.this.onLoadMore();
                        }
                    }).into(recyclerView) ;
        }
        // 未开启直接绑定adapter
        else{
            // createAdapter is called once on either path, so an override may build a fresh
            // adapter on each call.
            recyclerView.setAdapter(createAdapter());
        }

        // 初始化界面
        setupViews();

        // 初始化数据
        setupData();

        // 如果定义的分割线不为空则设置分割线
        if(createItemDecoration() != null){
            // createItemDecoration is called twice, once for the null check and once here, so an
            // override must return non-null consistently. The decoration is added only after
            // setupData has run.
            recyclerView.addItemDecoration(createItemDecoration());
        }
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
     * 自定义列表布局
     */
    public abstract RecyclerView.LayoutManager createLayoutManager() ;

    /**
     * 创建RecyclerView的adapter
     */
    public abstract RecyclerView.Adapter createAdapter() ;

    /**
     * 自定义分割线
     * @return 默认null，不设置分割线
     */
    public RecyclerView.ItemDecoration createItemDecoration(){
        // The default of null means the check in initView adds no decoration.
        return null ;
    }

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
