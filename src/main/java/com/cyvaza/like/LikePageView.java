package com.cyvaza.like;

import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.model.LikeUserBean;

import java.util.List;

/**
 * Shows a page of users. currIndex is compared against total, the page count.
 */
public interface LikePageView extends LoadingView {

    /**
     * 显示喜欢我的页面。
     *
     * @param likes     喜欢我的用户信息列表
     * @param currIndex 当前页的角标
     * @param total     当前列表总共的页数
     */
    void showPage(List<LikeUserBean> likes, int currIndex, int total);

    /**
     * 显示按页分组时，页的状态。
     *
     * @param currentPage 当前页的角标
     * @param totalPage   当前列表总共的页数
     */
    void showPageState(int currentPage, int totalPage);

    /**
     * 一次加载结束。
     */
    default void onLoadFinished() {
    }

    /**
     * 页面重置。
     */
    default void onPageReset() {
    }

}
