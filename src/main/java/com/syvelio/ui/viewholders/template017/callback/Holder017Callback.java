package com.syvelio.ui.viewholders.template017.callback;

import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

/**
 * Item，接口层
 */

public interface Holder017Callback
{
    /**
     * Item的点击事件
     */
    public void onItemClick();

    /**
     * 发出ItemView，头像被点击事件通知
     */
    public void onAvatarClick();

    /**
     * 右边文字被点击的事件通知
     */
    public void onRightTextClick();

    /**
     * 接口
     * 将头像控件对象返回至Callback
     *
     * @param imageView
     */
    public void setAvatar(RoundedImageView imageView);

    /**
     * 接口
     * 将中间左上控件对象返回至Callback
     *
     * @param textView
     */
    public void setFirstText(TextView textView);

    /**
     * 接口
     * 将中间中部控件对象返回至Callback
     *
     * @param textView
     */
    public void setSecondText(TextView textView);

    /**
     * 接口
     * 将中间左下控件对象返回至Callback
     *
     * @param textView
     */
    public void setThirdText(TextView textView);

    /**
     * 接口
     * 将右边文字控件对象返回至Callback
     *
     * @param textView
     */
    public void setRightText(TextView textView);
}
