/*
 * Callbacks that a template-002 item implements. The presenter hands each found widget to the
 * matching setter in bindData and reports taps through the two click methods.
 */
package com.syvelio.ui.viewholders.template002.actions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

/**
 * <p>
 * 可设置的消息项类型
 * </p>
 */

public interface Template002ViewActions
{
    void setTitle(TextView textView);

    void setContent(TextView textView);

    void setRight1(TextView textView);

    void setRight2(TextView textView);

    void setAvatar(CircleImageView avatar);

    void setDivider(View divider);

    void setCheckBox(CheckBox checkBox);

    void setItemContainer(LinearLayout linearLayout);

    void setAvatarArea(FrameLayout avatarArea);

    /**
     * Called when the item container is tapped. Taps on the avatar area go to onAvatarAreaClicked
     * instead.
     */
    void onItemClicked();

    void onAvatarAreaClicked();
}
