/*
 * A lazily created single list of ImageBucket objects built on BasePagedList;
 * AlbumLoader.buildAlbums releases it and then refills it.
 */
package com.syvelio.ui.image.manager;

import syvelio.mage.cache.BasePagedList;

import com.syvelio.ui.image.model.ImageBucket;

/**
 * 负责管理相册列表的管理器
 */
public class BucketManager extends BasePagedList<ImageBucket, BucketManager> {

    private static BucketManager instance;

    private BucketManager() {

    }

    public static BucketManager getInstance() {

        if (instance == null) {

            instance = new BucketManager();

        }

        return instance;

    }

    /**
     * 根据相册ID获取对应的ImageBucket对象
     */
    public ImageBucket findBucketById(int bucketId) {

        // A linear scan that returns the first bucket with a matching id, or null when none
        // matches.
        for (int i = 0; i < getDataSize(); i++) {

            ImageBucket b = get(i);
            if (b.getBucketId() == bucketId) {
                return b;
            }

        }

        return null;

    }

}
