/*
 * Lazily created single instance of a paged list of liked-user entries, whose display options set
 * index 1. The instance is made on the first getInstance call and kept for the rest of the
 * process.
 */
package com.cyvaza.like2;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;

import com.cyvaza.model.LikeUserBean;

public class LikeUserCardConfig extends BasePagedList<LikeUserBean, LikeUserCardConfig> {


    // 单例模式
    private static LikeUserCardConfig instance;

    private LikeUserCardConfig() {
    }

    /**
     * 获取单例模式
     */
    public static LikeUserCardConfig getInstance() {

        if (instance == null) {
            instance = new LikeUserCardConfig();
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
