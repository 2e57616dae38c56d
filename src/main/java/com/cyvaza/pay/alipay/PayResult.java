package com.cyvaza.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果集，取其中的 resultStatus
 */
public class PayResult {

    private String status;

    public PayResult(Map<String, String> resultMap) {
        if (resultMap == null) {
            return;
        }
        status = resultMap.get("resultStatus");
    }

    /**
     * 结果集是否带有状态码；没有状态码的结果按未知错误处理
     */
    public boolean verify() {
        return !TextUtils.isEmpty(status);
    }

    public String getStatus() {
        return status;
    }
}
