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

}
