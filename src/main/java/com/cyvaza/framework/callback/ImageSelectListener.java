package com.cyvaza.framework.callback;

/**
 * 图片选择回调接口
 */
public interface ImageSelectListener {

    // 成功
    void onImageSelected(String path);

    // 失败
    void onSelectFailed(String msg);

}
