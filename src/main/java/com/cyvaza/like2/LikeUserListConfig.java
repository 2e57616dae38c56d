/*
 * Lazily created single instance of a paged list of liked-user entries, whose display options set
 * index 1. The instance is made on the first getInstance call and kept for the rest of the
 * process.
 */
package com.cyvaza.like2;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;

import com.cyvaza.model.LikeUserBean;

public class LikeUserListConfig extends BasePagedList<LikeUserBean, LikeUserListConfig> {

    // 单例模式
    private static LikeUserListConfig instance;

    private LikeUserListConfig() {
    }

    /**
     * 获取单例模式
     */
    public static LikeUserListConfig getInstance() {

        if (instance == null) {
            instance = new LikeUserListConfig();
        }

        return instance;
    }


    @Override
    public DisplayOptions setConfig() {
        DisplayOptions mDisplayOptions = new DisplayOptions();
        mDisplayOptions.setIndex(1);
        return mDisplayOptions;
    }

}
