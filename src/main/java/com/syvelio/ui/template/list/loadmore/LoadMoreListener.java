package com.syvelio.ui.template.list.loadmore;

/**
 * 加载更多监听回调
 */
public interface LoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore() ;

}
