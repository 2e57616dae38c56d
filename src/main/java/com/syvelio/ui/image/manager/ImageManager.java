package com.syvelio.ui.image.manager;

import syvelio.mage.cache.BasePagedList;

import com.syvelio.ui.image.model.ImageItem;

/**
 * 负责管理当前相册图片列表的管理器
 */
public class ImageManager extends BasePagedList<ImageItem, ImageManager> {

    private static ImageManager instance;

    private ImageManager() {

    }

    public static ImageManager getInstance() {

        if (instance == null) {

            instance = new ImageManager();

        }

        return instance;

    }

}
