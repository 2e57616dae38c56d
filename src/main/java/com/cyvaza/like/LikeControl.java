/*
 * Adds refresh and load-more commands to the LoadingView contract.
 */
package com.cyvaza.like;

import com.cyvaza.framework.base.LoadingView;

public interface LikeControl extends LoadingView {

    /**
     * 刷新
     */
    void refresh();

    /**
     * 加载更多
     */
    void loadMore();
}
