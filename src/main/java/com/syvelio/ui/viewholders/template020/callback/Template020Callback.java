/*
 * Receives the views of one list item and its two click events. Template020Holder calls each
 * setter from pushViewsToCallback after bindViews, and calls onItemClicked or onAvatarClicked from
 * its onClick.
 */
package com.syvelio.ui.viewholders.template020.callback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface Template020Callback
{

    void setTitle(TextView title);

    void setContent(TextView content);

    void setRight1(TextView right1);

    void setRight2(TextView right2);

    void setDivider(View divider);

    void setAvatar(CircleImageView avatar);

    void setMask(CircleImageView mask);

    void setCheckBox(CheckBox checkBox);

    void setAvatarContainer(FrameLayout avatarContainer);

    void setMainContainer(LinearLayout mainContainer);

    /**
     * Called when the avatar container is tapped.
     */
    void onAvatarClicked();

    /**
     * Called when the item's main container is tapped.
     */
    void onItemClicked();

}
