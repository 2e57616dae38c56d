/*
 * Receives the outcomes of a bottle pick-up request: the picked bottle, a server message, a toast
 * string resource, a notice, or an empty result.
 */
package com.cyvaza.bottle.callback;

import com.cyvaza.bottle.bean.BottleInfo;

public interface BottlePickCallback {

    /**
     * 打开魔盒
     */
    void onBottlePicked(BottleInfo info);

    /**
     * 展示提示信息
     */
    void showMessage(String msg);

    /**
     * 展示提示Toast
     */
    void showToast(int resId);

    /**
     * 展示提示语
     */
    void showNotice(String msg);

    /**
     * 返回空结果时调用
     */
    void onEmpty();
}
