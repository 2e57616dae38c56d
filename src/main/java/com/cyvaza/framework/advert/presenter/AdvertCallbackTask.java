/*
 * Serializable record of one queued trace request: a URL and whether it reports a click
 * (AD_CLICKED, 0) or a view (AD_VIEW, 1). AdvertProcessor creates these and hands them to
 * AdvertStatisticsService.
 */
package com.cyvaza.framework.advert.presenter;

import syvelio.mage.utils.PathUtils;

import java.io.Serializable;

public class AdvertCallbackTask implements Serializable {

    /**
     * 点击上报
     */
    public static final int AD_CLICKED = 0;

    /**
     * 展示上报
     */
    public static final int AD_VIEW = 1;

    /**
     * 地址
     */
    private String url;

    /**
     * 任务类型
     */
    private int type = -1;

    public AdvertCallbackTask(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;

    }

    /**
     * 判断任务是否合法
     *
     * @return true/false
     */
    public boolean isValid() {
        // Needs a non-empty url and a type of exactly 0 or 1, so a task built with type 2, or one
        // left at -1, is invalid.
        return !PathUtils.isEmpty(url) && (this.type == AD_CLICKED || type == AD_VIEW);
    }
}
