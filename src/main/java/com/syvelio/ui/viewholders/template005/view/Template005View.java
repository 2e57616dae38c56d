/*
 * Callbacks a Template005Presenter makes on its holder: one bind method for each child view it
 * found, plus hooks for the two clickable areas.
 */
package com.syvelio.ui.viewholders.template005.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface Template005View
{
    // Presenter回调View方法
    void initViews(View view);
    /**
     * Called when the avatar area is tapped.
     */
    void bindData();

    void bindCheckBox(CheckBox checkBox);
    void bindAvatarArea(FrameLayout avatarArea);
    void bindAvatarCenterImage(ImageView avatarCenterImage);
    void bindMainContainer(LinearLayout mainContainer);
    void bindTitle(TextView title);
    void bindAvatar(CircleImageView avatar);
    /**
     * Called when the main container is tapped.
     */
    void hideBadge2();
    void bindContent(TextView content);
    void bindRight1(TextView right1);
    void bindRight2(TextView right2);
}
