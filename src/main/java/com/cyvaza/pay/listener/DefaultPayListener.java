/*
 * Implements every PayListener callback by writing one info line under the tag JY_PayListener, and
 * does nothing else.
 */
package com.cyvaza.pay.listener;

import syvelio.mage.log.MageLog;

/**
 * 通用的支付回调类
 */

public class DefaultPayListener implements PayListener {

    @Override
    public void onCancel() {
        MageLog.infoWithTag("JY_PayListener", "用户取消支付");
    }

    @Override
    public void onSuccess() {
        MageLog.infoWithTag("JY_PayListener", "支付成功");
    }

    @Override
    public void onFailure(String errorStr) {
        MageLog.infoWithTag("JY_PayListener", "支付失败: " + errorStr);
    }

    @Override
    public void onClientUnavailable(String noclientStr) {
        // Unlike errorStr in onFailure, the noclientStr text is not included in this log line.
        MageLog.infoWithTag("JY_PayListener", "支付客户端不可用");
    }
}
