package com.cyvaza.bottle.callback;

/**
 * onSendStarted fires at request start and onSendFinish at its end.
 */
public interface BottleSendCallback {
    /**
     *  请求开始
     */
    void onSendStarted();

    /**
     *  显示错误信息
     */
    void showError(int resId);

    /**
     *  显示返回的提示信息
     */
    void showResultMessage(String msg);

    /**
     * 请求结束
     */
    void onSendFinish();
}
