package com.cyvaza.like2;

import syvelio.mage.cache.BasePagedList;

import com.cyvaza.framework.bean.user.LifePhotoBean;

/**
 * The signed-in user's own life photos, shared by the personal page and its photo list.
 */
public class LifePhotoListConfig extends BasePagedList<LifePhotoBean, LifePhotoListConfig> {

    // 单例模式
    private static LifePhotoListConfig instance;

    private LifePhotoListConfig() {
    }

    /**
     * 获取单例模式
     */
    public static LifePhotoListConfig getInstance() {
        if (instance == null) {
            instance = new LifePhotoListConfig();
        }
        return instance;
    }

}
