/*
 * Builds a pull-to-refresh header from a PullRefreshView, attaches it to a MageRefreshContent and
 * tunes how the content pulls and closes. setup() runs from the constructor, so both arguments
 * must be ready at construction.
 */
package com.syvelio.ui.chatkit.helper;

import android.support.annotation.NonNull;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.utils.DisplayUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.refresh.RefreshHandler;

public class RefreshHelper {

    private PullRefreshView refreshConfig;

    private MageRefreshHeader header;
    private MageRefreshContent content;

    public RefreshHelper(@NonNull PullRefreshView refreshConfig, @NonNull MageRefreshContent content) {
        this.refreshConfig = refreshConfig;
        this.content = content;
        setup();
    }

    private void setup() {

        header = refreshConfig.createRefreshHeader();

        // 绑定刷新头
        content.bindHeader(header);
        content.setHeaderView(header);

        // 设置下拉事件
        content.setPtrHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 通知开始刷新
                refreshConfig.onRefresh();

                refreshConfig.onLoadMore();
            }
        });

        content.setResistance(5.0f);
        content.setRatioOfHeaderHeightToRefresh(0.33f);
        content.setDurationToClose(250);
        content.setDurationToCloseHeader(500);

        // The header stays shown while refreshing, held at an offset of 50 passed through
        // DisplayUtils.dp2px with the config's context.
        content.setKeepHeaderWhenRefresh(true);
        content.setPullToRefresh(false);

        content.setOffsetToKeepHeaderWhileLoading(DisplayUtils.dp2px(refreshConfig.getContext(), 50.0f));
    }
}
