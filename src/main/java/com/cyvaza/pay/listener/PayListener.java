package com.cyvaza.pay.listener;

/**
 * <p>
 * Title:支付回调接口
 * <p>
 * Description:包括成功、失败、取消回调
 */

public interface PayListener {

    void onCancel();

    void onSuccess();

    /**
     * errorStr is a message for display, not a numeric code.
     */
    void onFailure(String errorStr);

    /**
     * 支付客户端不可用
     * 包括客户端未安装或版本太旧
     */
    void onClientUnavailable(String noclientStr);
}
