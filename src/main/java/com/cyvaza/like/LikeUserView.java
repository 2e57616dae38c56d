package com.cyvaza.like;

import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.framework.bean.user.UserInfo;

/**
 * The five counts are the relation numbers and the new-service count, each passed through as given.
 */
public interface LikeUserView extends LoadingView {

    /**
     * 显示单个喜欢我的用户。
     *
     * @param user     用户信息
     * @param vipCount 新服务数
     */
    void showUser(UserInfo user, int lookMe, int likeMe, int onLike, int likeEach, int vipCount);

}
