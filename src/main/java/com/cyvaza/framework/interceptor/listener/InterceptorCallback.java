package com.cyvaza.framework.interceptor.listener;

import org.json.JSONObject;

/**
 * 功能说明: 拦截层回调
 */
public interface InterceptorCallback {

    /**
     * 跳过此条拦截
     */
    void onSkip();

    /**
     * 完成普通操作
     *
     * @param go       协议
     * @param response 后端命令对应的数据
     */
    void onAction(String go, JSONObject response);

    /**
     * 完成错误
     */
    void onError();
}
