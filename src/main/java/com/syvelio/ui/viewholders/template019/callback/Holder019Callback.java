package com.syvelio.ui.viewholders.template019.callback;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 接口层
 */

public interface Holder019Callback
{
    /**
     * Item的点击事件
     */
    public void onItemClick();

    /**
     * 接口
     * 将Praise的控件对象返回至Callback
     *
     * @param textView
     */
    public void setPraise(TextView textView);

    /**
     * 将Step的控件对象返回至Callback
     *
     * @param textView
     */
    public void setStep(TextView textView);

    // 文本控件1
    public void setText1(TextView textView);

    // 文本控件2
    public void setText2(TextView textView);

    // 文本控件3
    public void setText3(TextView textView);

    // 文本控件4
    public void setText4(TextView textView);

    // 将底部布局控件返回至接口
    public void setBottomLayout(RelativeLayout layout);

    // 将标签控件返回至接口
    public void setLabel(TextView label);

    // 将 底部配文 控件返回至接口
    public void setBottomContent(TextView content);

    // 将箭头控件返回至接口
    public void setArrow(ImageView imageView);

    // 将头像控件返回至接口
    public void setAvatar(ImageView imageView);
}
