/*
 * Delivers a loaded list of LifePhotoBean, or a separate signal when there are none.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.bean.user.LifePhotoBean;

import java.util.ArrayList;

public interface PhotoListCallback {
    void onLifePhotosLoaded(ArrayList<LifePhotoBean> bean);

    void onLifePhotosEmpty();
}
