package com.syvelio.ui.image.callback;

import com.syvelio.ui.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 选取图片的结果回调
 */
public class PickCallback {

    /**
     * 选取结束，返回选取成功的图片列表
     */
    public void onSelected(ArrayList<ImageItem> images) {

    }

    /**
     * 取消了图片的选择
     */
    public void onCancel() {

    }

    /**
     * 在图片选择的过程中，没有获取到权限
     */
    public void onPermissionDenied(String[] permissions) {

    }

}
