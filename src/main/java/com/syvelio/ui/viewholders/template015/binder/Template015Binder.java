/*
 * Contract a holder fills in to populate the four text widgets and arrow of a template-015 row and
 * to handle row taps.
 */
package com.syvelio.ui.viewholders.template015.binder;

import android.widget.ImageView;
import android.widget.TextView;

public interface Template015Binder
{
    void bindText1(TextView tv);

    void bindText2(TextView tv);

    void bindText3(TextView tv);

    void bindText4(TextView tv);

    void bindArrow(ImageView arrow);

    void onItemClick();
}
