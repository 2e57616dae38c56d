/*
 * Contract a holder fills in to populate a template-016 row, where the right text and its image
 * come in one call, plus separate handlers for row, avatar and first-text taps.
 */
package com.syvelio.ui.viewholders.template016.binder;

import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

public interface Template016Binder
{
    void bindIcon(ImageView iv);

    void bindAvatar(RoundedImageView riv);

    void bindFirstText(TextView tv);

    void bindSecondText(TextView tv);

    void bindThirdText(TextView tv);

    void bindRightText(TextView tv, ImageView iv);

    void onItemClick();

    void onAvatarClick();

    void onFirstTextClick();
}
