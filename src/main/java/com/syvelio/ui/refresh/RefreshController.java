package com.syvelio.ui.refresh;

import android.support.annotation.NonNull;

import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

/**
 * 把SmartRefreshLayout的下拉刷新转给页面
 */
public class RefreshController {

    private PullRefreshView refreshView;

    private SmartRefreshLayout refreshLayout;

    public RefreshController(PullRefreshView refreshView, SmartRefreshLayout refreshLayout) {
        this.refreshView = refreshView;
        this.refreshLayout = refreshLayout;

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (RefreshController.this.refreshView != null) {
                    RefreshController.this.refreshView.onRefresh();
                }
            }
        });
    }

    /**
     * 自动下拉刷新
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 释放页面的引用
     */
    public void release() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        refreshView = null;
        refreshLayout = null;
    }

}
