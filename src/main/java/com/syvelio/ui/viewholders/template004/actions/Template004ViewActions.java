/*
 * Callbacks a template-004 item implements. Unlike template 003 the avatar arrives as a plain
 * ImageView, and the presenter calls bindExtras before setAvatar.
 */
package com.syvelio.ui.viewholders.template004.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * 可设置的消息项类型
 * </p>
 */

public interface Template004ViewActions
{
    void setTitle(TextView textView);

    void setContent(TextView textView);

    void setRight1(TextView textView);

    void setArrow(ImageView imageView);

    void setAvatar(ImageView avatar);

    void setDivider(View divider);

    void onItemClicked();

    void onAvatarAreaClicked();

    void bindExtras();
}
