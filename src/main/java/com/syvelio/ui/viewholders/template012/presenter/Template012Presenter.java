/*
 * Looks up the child views of a template 012 item once, then passes each of them to a
 * Template012Views implementation so it can fill them. bindItemView caches the views and registers
 * this presenter as the click listener for the whole item. bindData later hands each cached view
 * to the matching callback. Clicks are forwarded to onItemClicked. bindItemView must come before
 * bindData, because until then every cached field is null.
 */
package com.syvelio.ui.viewholders.template012.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template012.views.Template012Views;

/**
 * 【模板012P - P层】
 */

public class Template012Presenter implements View.OnClickListener
{
    // 模板012的Views接口
    private Template012Views views;

    // 各个控件
    private View itemView;
    /**
     * All of these stay null until bindItemView runs. A lookup whose id is missing from the layout
     * also leaves its field null, and that null is passed on to the callback.
     */
    private View topDivider;
    private FrameLayout titleLayout;
    private TextView titleText;
    private View titleDivider;
    private TextView contentText;
    private TextView leftBottomText;
    private TextView rightBottomText;
    private RatioImageView imageView;

    /**
     * 构造函数，传入模板012V层接口，进行模板初始化
     * @param views
     */
    public Template012Presenter(Template012Views views)
    {
        this.views = views;
    }

    /**
     * 绑定Item视图
     * @param itemView
     */
    public void bindItemView(View itemView)
    {
        // 绑定Item视图
        this.itemView = itemView;
        this.topDivider = itemView.findViewById(R.id.div_top);
        // These casts throw ClassCastException if the layout uses a different widget type under
        // the same id.
        this.titleLayout = (FrameLayout) itemView.findViewById(R.id.layout_title);
        this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
        this.titleDivider = itemView.findViewById(R.id.div_title);
        this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
        this.leftBottomText = (TextView) itemView.findViewById(R.id.tv_left_bottom);
        this.rightBottomText = (TextView) itemView.findViewById(R.id.tv_right_bottom);
        this.imageView = (RatioImageView) itemView.findViewById(R.id.image_view);

        // 监听整个条目的点击
        itemView.setOnClickListener(this);

    }

    /**
     * 填充数据，调用各个控件绑定数据的回调
     */
    public void bindData()
    {
        // Without a callback target there is nothing to fill, so binding stops quietly.
        if(views == null)return;

        // Each callback gets its own view. Calling them in this order means the content and bottom
        // texts are bound before the item view, image and title parts.
        views.bindContentText(contentText);
        views.bindLeftBottomText(leftBottomText);
        views.bindRightBottomText(rightBottomText);
        views.bindItemView(itemView);
        views.bindImage(imageView);
        views.bindTopDivider(topDivider);
        views.bindTitleLayout(titleLayout);
        views.bindTitleDivider(titleDivider);
        views.bindTitleText(titleText);

    }

    /**
     * 整个条目点击事件的回调接口
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        // The listener is registered only on the item view, so the cached item view is always
        // reported, whatever view the click event carries.
        views.onItemClicked(itemView);
    }
}
