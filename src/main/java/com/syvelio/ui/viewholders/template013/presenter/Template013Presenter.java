/*
 * Finds the child views of a template 013 item and turns clicks into callbacks on a
 * Template013Views implementation. bindViews caches the icon, texts, arrow, divider and container,
 * and registers this presenter as the click listener on the container and the icon. bindData then
 * gives each cached view to its bind callback. onClick tells the two click sources apart by view
 * id, so bindViews has to run before either bindData or any click.
 */
package com.syvelio.ui.viewholders.template013.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template013.views.Template013Views;

public class Template013Presenter implements View.OnClickListener
{
    // 引用V层
    private Template013Views views;

    // 各个控件
    private ImageView icon;
    private TextView title;
    private TextView content;
    private TextView rightText;
    private ImageView arrow;
    private View divider;
    private View container;

    /**
     * 构造函数
     *
     * @param views
     */
    public Template013Presenter(Template013Views views)
    {
        this.views = views;
    }

    /**
     * 调用各个视图的数据绑定函数
     */
    public void bindData()
    {
        // Before bindViews runs, every field here is null, and the callbacks receive null views.
        views.bindTitle(title);
        views.bindContent(content);
        views.bindRightText(rightText);
        views.bindArrow(arrow);
        views.bindDivider(divider);
        views.bindIcon(icon);

    }

    /**
     * 绑定各个控件
     *
     * @param itemView
     */
    public void bindViews(View itemView)
    {
        // The generic findViewById infers the field type, so a widget of the wrong type under an
        // id fails at assignment.
        icon = itemView.findViewById(R.id.holder_icon);
        title = itemView.findViewById(R.id.holder_title);
        content = itemView.findViewById(R.id.holder_content);
        rightText = itemView.findViewById(R.id.holder_right1);
        arrow = itemView.findViewById(R.id.holder_arrow);
        divider = itemView.findViewById(R.id.holder_divider);
        container = itemView.findViewById(R.id.item_container);

        // 监听容器的点击
        container.setOnClickListener(this);

        // 点击图标
        icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // One listener serves both views, so the id decides which callback runs. A view with any
        // other id is ignored.
        if (view.getId() == R.id.item_container)
        {
            // 容器被点击
            views.onContainerClicked();
        } else if (view.getId() == R.id.holder_icon)
        {
            views.onIconClicked();
        }

    }
}
