/*
 * Extends LoadingView with one callback that receives a list of LikeUserBean entries to display.
 */
package com.cyvaza.like;

import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.model.LikeUserBean;

import java.util.List;

public interface LikeDataView extends LoadingView {

    /**
     * 显示喜欢我的用户信息列表。
     *
     * @param likes 喜欢我的用户信息列表
     */
    void showLikeUsers(List<LikeUserBean> likes);

}
