package com.cyvaza.like;

import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.framework.bean.user.UserInfo;

/**
 * itemWidth and itemHeight size the avatar view. The other arguments are passed through as given.
 */
public interface LikeUserView extends LoadingView {

    /**
     * 显示单个喜欢我的用户。
     *
     * @param like       喜欢我的用户信息
     * @param itemWidth  用户头像控件的宽
     * @param itemHeight 用户头像控件的高
     */
    void showUser(UserInfo like, int visibility, int position, int filed, int itemWidth, int itemHeight);

}
