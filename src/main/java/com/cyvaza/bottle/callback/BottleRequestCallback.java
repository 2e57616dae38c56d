package com.cyvaza.bottle.callback;

/**
 * Presenters call onSuccess when a request starts and onLoadMore when it ends.
 */
public interface BottleRequestCallback {
    /**请求开始*/
    void onSuccess();
    /**请求结束*/
    void onLoadMore();
}
