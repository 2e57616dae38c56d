/*
 * Callbacks for the template 007 row: an initViews hook plus one bind method for each view it
 * shows, namely the icon, title, right icon, content and three right-side texts.
 */
package com.syvelio.ui.viewholders.template007.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface Template007View
{
    void initViews(View convertView);

    void bindIcon(ImageView iconView);

    void bindTitle(TextView titleView);

    void bindRightIcon(ImageView rightIconView);

    void bindContent(TextView contentView);

    void bindRight1(TextView rightView);

    void bindRight2(TextView rightView);

    void bindRight3(TextView rightView);
}
