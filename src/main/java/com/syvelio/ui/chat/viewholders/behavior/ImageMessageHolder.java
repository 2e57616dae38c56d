/*
 * Callbacks an image message holder implements: CJ_ImageHolder passes its card, avatar, image and
 * time views to these setters in loadData, and its right-side subclass calls onFailedIconClick.
 */
package com.syvelio.ui.chat.viewholders.behavior;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface ImageMessageHolder extends MessageEventListener
{
    void setCardView(CardView cardView);

    void setAvatarView(CircleImageView ivAvatar);

    void setImageView(ImageView imageView);

    void setTimeView(TextView tvTime);

    void onFailedIconClick();
}
