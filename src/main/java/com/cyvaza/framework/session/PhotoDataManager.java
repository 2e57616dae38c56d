package com.cyvaza.framework.session;

import syvelio.mage.cache.BasePagedList;

import com.cyvaza.framework.bean.user.LifePhotoBean;

/**
 * The life photos of the profile being viewed, shared by the profile page, its photo list and the
 * photo browser.
 */
public class PhotoDataManager extends BasePagedList<LifePhotoBean, PhotoDataManager> {

    // 单例模式
    private static PhotoDataManager instance;

    private PhotoDataManager() {
    }

    /**
     * 获取单例模式
     */
    public static PhotoDataManager getInstance() {
        if (instance == null) {
            instance = new PhotoDataManager();
        }
        return instance;
    }

}
