/*
 * Callbacks a Template006Presenter makes: one for each view it found, plus bindData when the
 * container is tapped.
 */
package com.syvelio.ui.viewholders.template006.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface Template006View
{
    void bindData();
    void bindIcon(ImageView icon);
    void bindTitle(TextView title);
    void bindRightIcon(ImageView rightIcon);
}
