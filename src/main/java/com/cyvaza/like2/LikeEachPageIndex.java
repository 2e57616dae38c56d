package com.cyvaza.like2;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;

import com.cyvaza.model.LikeUserBean;

/**
 * The shared paged list of users who like each other with me.
 */
public class LikeEachPageIndex extends BasePagedList<LikeUserBean, LikeEachPageIndex> {

    // 单例模式
    private static LikeEachPageIndex instance;

    private LikeEachPageIndex() {
    }

    /**
     * 获取单例模式
     */
    public static LikeEachPageIndex getInstance() {
        if (instance == null) {
            instance = new LikeEachPageIndex();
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
