package com.syvelio.ui.viewholders.template012.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.view.RatioImageView;

/**
 * 【模板012V - IV层接口】
 */

public interface Template012Views
{
    /**
     * 绑定Item视图
     * @param itemView
     */
    public void bindItemView(final View itemView);

    /**
     * 绑定顶部分隔符
     * @param topDivider
     */
    public void bindTopDivider(final View topDivider);

    /**
     * 绑定标题栏的容器
     * @param titleLayout
     */
    public void bindTitleLayout(final FrameLayout titleLayout);

    /**
     * 绑定标题栏内部的文字
     * @param titleText
     */
    public void bindTitleText(final TextView titleText);

    /**
     * 绑定标题栏下面的分隔符
     * @param titleDivider
     */
    public void bindTitleDivider(final View titleDivider);


    /**
     * 绑定正文文字
     * @param contentText
     */
    public void bindContentText(final TextView contentText);


    /**
     * 绑定左下角文字
     * @param leftBottomText
     */
    public void bindLeftBottomText(final TextView leftBottomText);


    /**
     * 绑定右下角文字
     * @param rightBottomText
     */
    public void bindRightBottomText(final TextView rightBottomText);


    /**
     * 绑定图片
     * @param imageView
     */
    public void bindImage(final RatioImageView imageView);


    /**
     * 条目被点击
     */
    public void onItemClicked(View itemView);
}
