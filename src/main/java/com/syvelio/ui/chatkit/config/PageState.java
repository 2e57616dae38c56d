/*
 * Holds indicator paging state and status bar settings as getters over fixed defaults: currentPage
 * starts at -1, pageCount at 0 and statusBarAlpha at 0.
 */
package com.syvelio.ui.chatkit.config;

/**
 * 页面状态
 */
public class PageState<T> {

    /** 指示器的页码 */
    private int currentPage = -1;

    /** 指示器堆叠若干页 */
    private int pageCount = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** 状态栏颜色，-1为不设置（不开启沉浸式） */
    private int statusBarColor = -1;

    /** 状态栏透明度 */
    private int statusBarAlpha = 0;

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getStatusBarAlpha() {
        return statusBarAlpha;
    }

}
