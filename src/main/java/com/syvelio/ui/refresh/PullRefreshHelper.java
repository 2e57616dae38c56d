package com.syvelio.ui.refresh;

import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 给页面中的MageRefreshContent装上刷新头，下拉时通知页面刷新
 */
public class PullRefreshHelper {

    private PullRefreshView refreshView;

    private MageRefreshContent content;

    public PullRefreshHelper(PullRefreshView refreshView, View rootView) {
        this.refreshView = refreshView;
        this.content = findContent(rootView);

        // 页面中没有刷新布局，什么也不做
        if (content == null) return;

        MageRefreshHeader header = refreshView.createRefreshHeader();
        if (header != null) {
            content.bindHeader(header);
            content.setHeaderView(header);
        }

        content.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PullRefreshHelper.this.refreshView != null) {
                    PullRefreshHelper.this.refreshView.onRefresh();
                }
            }
        });
    }

    // 在视图树中查找第一个刷新布局
    private MageRefreshContent findContent(View view) {
        if (view instanceof MageRefreshContent) return (MageRefreshContent) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MageRefreshContent found = findContent(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * 释放页面的引用
     */
    public void release() {
        refreshView = null;
        content = null;
    }

}
