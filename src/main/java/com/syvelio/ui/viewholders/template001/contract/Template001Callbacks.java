/*
 * Callbacks a template-001 holder implements so Template001Presenter can style, fill and react to
 * the row's views.
 */
package com.syvelio.ui.viewholders.template001.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

/**
 * updateViews calls styleAvatar, styleTitle, styleRoot, bindSubtitle, styleIcon and bindDivider in
 * that order; bindAvatar, bindIcon and onRootClick are called from clicks on the avatar, the icon
 * or any other view the presenter listens to.
 */
public interface Template001Callbacks {

    // =================================
    // 需要实现的样式的选项
    // =================================

    /**
     * 设置Root的样式
     */
    void styleRoot(View rootView);

    /**
     * 设置Icon的样式
     */
    void styleIcon(ImageView iconImageView);

    /**
     * 设置Title的样式
     */
    void styleTitle(TextView titleTextView);

    /**
     * 设置Avatar的样式
     */
    void styleAvatar(CircleImageView avatarView);

    // =================================
    // 需要实现的绑定数据的选项
    // =================================

    /**
     * 设置底部分割线的样式
     */
    void bindDivider(View dividerView);

    /**
     * 当点击图标时
     */
    void bindIcon(ImageView iconImageView);

    /**
     * 绑定副标题
     */
    void bindSubtitle(TextView subtitleTextView);

    /**
     * 当点击头像时
     */
    void bindAvatar(CircleImageView avatarView);

    // =================================
    // 需要实现的绑定动作的选项
    // =================================

    /**
     * 当点击视图的主体部分时
     */
    void onRootClick(View rootView);

}
