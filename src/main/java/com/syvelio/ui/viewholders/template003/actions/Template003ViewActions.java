/*
 * Callbacks a template-003 item implements. The presenter passes each widget to its setter, calls
 * bindExtras for anything else, then calls setAvatar last, and reports taps through the two click
 * methods.
 */
package com.syvelio.ui.viewholders.template003.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

/**
 * <p>
 * 可设置的消息项类型
 * </p>
 */

public interface Template003ViewActions
{
    void setTitle(TextView textView);

    void setContent(TextView textView);

    void setRight1(TextView textView);

    void setArrow(ImageView imageView);

    void setAvatar(CircleImageView avatar);

    void setDivider(View divider);

    void onItemClicked();

    void onAvatarAreaClicked();

    void bindExtras();
}
