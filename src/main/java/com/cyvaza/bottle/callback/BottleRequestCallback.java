package com.cyvaza.bottle.callback;

/**
 * Presenters call onRequestStarted when a request starts and onRequestEnded when it ends.
 */
public interface BottleRequestCallback {
    /**请求开始*/
    void onRequestStarted();
    /**请求结束*/
    void onRequestEnded();
}
