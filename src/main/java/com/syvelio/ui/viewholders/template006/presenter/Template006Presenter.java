/*
 * Presenter for the template 006 row. initViews finds the icon, right icon, title and main
 * container and listens for taps on the container; bindData passes the three views to the
 * Template006View bind methods.
 */
package com.syvelio.ui.viewholders.template006.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template006.view.Template006View;

public class Template006Presenter implements View.OnClickListener
{
    private Template006View view;

    private ImageView icon;
    private ImageView rightIcon;
    private TextView title;

    private LinearLayout mainContainer;

    public Template006Presenter(Template006View view)
    {
        this.view = view;
    }

    public void initViews(View convertView)
    {
        icon = (ImageView) convertView.findViewById(R.id.holder_icon);
        rightIcon = (ImageView) convertView.findViewById(R.id.holder_right_icon);
        title = (TextView) convertView.findViewById(R.id.holder_title);

        mainContainer = (LinearLayout) convertView.findViewById(R.id.item_main_container);
        // Requires item_main_container to be a LinearLayout in the layout, or the cast or this
        // call fails.
        mainContainer.setOnClickListener(this);
    }

    public void bindData()
    {
        // 给图标和标题添加数据
        view.bindIcon(icon);
        view.bindTitle(title);

        view.bindRightIcon(rightIcon);

    }

    @Override
    public void onClick(View v)
    {
        // A tap on the main container calls back into the view's bindData.
        if (v.getId() == R.id.item_main_container)
        {
            view.bindData();
        }
    }
}
