/*
 * Holds the shared, lazily created paged list of selectable messages used when sending a bottle,
 * with its index starting at 1.
 */
package com.cyvaza.bottle.data;

import syvelio.mage.cache.BasePagedList;

import com.cyvaza.bottle.bean.SelectableMessage;

/**
 * 扔魔盒的消息列表类
 */
public class BottleMessageManager extends BasePagedList<SelectableMessage, BottleMessageManager> {

    // 实例本身
    private static BottleMessageManager instance = null;

    public BottleMessageManager() {
        setIndex(1);
    }

    /**
     * 获取实例
     */
    public static BottleMessageManager getInstance() {
        if (instance == null) {
            instance = new BottleMessageManager();
        }
        return instance;
    }
}
