/*
 * Contract a holder fills in to populate each template-014 row widget and to react when the whole
 * row is tapped.
 */
package com.syvelio.ui.viewholders.template014.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface Template014Binder
{
    void bindTitle(TextView tv);

    void bindContent(TextView tv);

    void bindRightText(TextView tv);

    void bindArrow(ImageView arrow);

    void bindDivider(View divider);

    void onItemClick();
}
