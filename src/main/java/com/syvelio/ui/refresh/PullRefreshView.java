package com.syvelio.ui.refresh;

import android.content.Context;

import syvelio.framework.refresh.MageRefreshHeader;

/**
 * 下拉刷新的页面
 */
public interface PullRefreshView {

    Context getContext();

    /**
     * 下拉刷新开始
     */
    void onRefresh();

    /**
     * 创建下拉刷新头
     */
    MageRefreshHeader createRefreshHeader();

    /**
     * 下拉加载更多（聊天页面向上翻历史消息），默认不做事
     */
    default void onLoadMore() {
    }

}
