/*
 * Callbacks that Template009Presenter uses to fill a template 009 row and to report clicks on it.
 * Each set method receives one widget found in the row layout, and the implementer decides its
 * content and visibility.
 */
package com.syvelio.ui.viewholders.template009.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface Template009View
{
    /**
     * =========================================================
     * | 接口组1 : 控件绑定
     * =========================================================
     */
    void setContent(TextView contentText);
    void setLeftBottom(TextView leftBottomText);
    void setRightBottom(TextView rightBottomText);
    /**
     * Receives the row's root view during refresh, the same object that onItemClick later gets.
     */
    void setItemView(View itemView);
    /**
     * Called on every refresh; the template 010 holders first clear the container so that repeated
     * refreshes do not stack children.
     */
    void setAttachment(LinearLayout attachmentContainer);

    void setDivTop(View divTop);
    void setDivTitle(View divTitle);
    void setTitle(TextView titleText);
    void setTitleLayout(FrameLayout titleLayout);

    /**
     * =========================================================
     * | 接口组2 : 点击事件
     * =========================================================
     */
    void onItemClick(View itemView);

}
