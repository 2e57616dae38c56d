package com.cyvaza.like2;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;

import com.cyvaza.model.LikeUserBean;

/**
 * The shared paged list of users who like me.
 */
public class LikeMePageIndex extends BasePagedList<LikeUserBean, LikeMePageIndex> {

    // 单例模式
    private static LikeMePageIndex instance;

    private LikeMePageIndex() {
    }

    /**
     * 获取单例模式
     */
    public static LikeMePageIndex getInstance() {
        if (instance == null) {
            instance = new LikeMePageIndex();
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
