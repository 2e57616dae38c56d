package com.syvelio.ui.viewholders.template013.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 【模板013V - IV层接口】
 */

public interface Template013Views
{

    /**
     * 绑定icon
     *
     * @param icon
     */
    public void bindIcon(ImageView icon);

    /**
     * 绑定标题
     *
     * @param title
     */
    public void bindTitle(TextView title);

    /**
     * 绑定分割线
     *
     * @param divider
     */
    public void bindDivider(View divider);


    /**
     * 条目被点击
     */
    public void onContainerClicked();


    /**
     * 图标被点击
     */
    public void onIconClicked();


    /**
     * 绑定右方文字1
     *
     * @param rightText
     */
    public void bindRightText(TextView rightText);


    /**
     * 绑定内容文字
     *
     * @param content
     */
    public void bindContent(TextView content);


    /**
     * 绑定箭头图标
     *
     * @param arrow
     */
    public void bindArrow(ImageView arrow);
}
