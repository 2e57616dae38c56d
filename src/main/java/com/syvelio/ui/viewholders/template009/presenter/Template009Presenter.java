/*
 * Finds the title, content, bottom and attachment widgets of a template 009 row and passes each
 * one to a Template009View to fill. findViews stores the widgets and makes the root view the only
 * click source. refresh must follow findViews, because it hands over the stored fields, including
 * the root view and the attachment container. Every click is reported as an item click on the row.
 */
package com.syvelio.ui.viewholders.template009.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template009.view.Template009View;

public class Template009Presenter implements View.OnClickListener
{
    Template009View view;
    public Template009Presenter(Template009View v)
    {
        this.view = v;
    }

    /**
     * =========================================================
     * | 0.本模板预留控件
     * =========================================================
     */
    private View rootView;
    /**
     * The two divider views are found without a cast, since they are held as plain Views.
     */
    private View divTop;
    private FrameLayout titleLayout;
    private TextView titleText;
    private View divTitle;
    private TextView contentText;
    private TextView leftBottomText;
    private TextView rightBottomText;
    private LinearLayout attachmentContainer;




    /**
     * =========================================================
     * | 1.easyfind控件组
     * =========================================================
     */
    public void findViews(View rootview)
    {
        // Kept both as the only click target and as the value later passed to setItemView and
        // onItemClick.
        this.rootView = rootview;

        //顶部
        divTop = rootview.findViewById(R.id.div_top);
        titleLayout = (FrameLayout) rootview.findViewById(R.id.layout_title);
        titleText = (TextView) rootview.findViewById(R.id.tv_title);
        divTitle = rootview.findViewById(R.id.div_title);


        //中部
        contentText = (TextView) rootview.findViewById(R.id.tv_content);

        //底部
        contentText = (TextView) rootview.findViewById(R.id.tv_content);
        // Bottom texts and the attachment container, which subclass setAttachment implementations
        // refill on each refresh.
        leftBottomText = (TextView) rootview.findViewById(R.id.tv_left_bottom);
        rightBottomText = (TextView) rootview.findViewById(R.id.tv_right_bottom);
        attachmentContainer = (LinearLayout) rootview.findViewById(R.id.attachment_container);

        // Only the root view gets the listener, so every click reaching onClick is a click on the
        // whole row.
        this.rootView.setOnClickListener(this);

    }

    /**
     * =========================================================
     * | 2.刷新数据组
     * =========================================================
     */
    public void refresh()
    {
        //判断空
        if (this.view == null)
        {
            return;
        }
        // Content, bottom, item and attachment are bound before the title group; the order only
        // sets the sequence of callbacks.
        view.setContent(contentText);
        view.setLeftBottom(leftBottomText);
        view.setRightBottom(rightBottomText);
        view.setItemView(rootView);
        view.setAttachment(attachmentContainer);
        view.setDivTop(divTop);
        view.setTitleLayout(titleLayout);
        view.setDivTitle(divTitle);
        view.setTitle(titleText);
    }


    @Override
    public void onClick(View v)
    {
        // No id check is needed, because the root view is the only registered click source.
        view.onItemClick(rootView);
    }
}
