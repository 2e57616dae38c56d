/*
 * Extends the message-list row for the drift-bottle list. The constructor adds a 20dp GIF badge to
 * the avatar frame, and setMask later shows either that badge or a lock image, depending on the
 * bound item's lock flag. setMask relies on badgeView, and the constructor creates it before any
 * bind can happen.
 */
package com.cyvaza.jy_chat.holder;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.jy_chat.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Title: BottleListViewHolder.java
 * Description: 漂流瓶列表专用的ViewHolder，包括了一些和消息列表不一样的处理，比如封面的设置等
 */
public class BottleListViewHolder extends MessageListViewHolder {

    // 角标控件
    GifImageView badgeView;

    public BottleListViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
        addBadge(itemView);
    }

    /**
     * 向该Item添加角标控件
     */
    private void addBadge(View itemView){
        // 添加角标
        FrameLayout fl = (FrameLayout) itemView.findViewById(R.id.holder_avatar_area);

        // 准备角标控件参数
        badgeView = new GifImageView(getFragment().getContext());
        // The badge starts hidden and only setMask reveals it. It is 20dp square, and its 10dp top
        // and left margins shift it inward from the frame's top-left corner.
        badgeView.setVisibility(View.GONE);
        int size = DisplayUtils.dp2px(getFragment().getContext(), 20);
        int padding = DisplayUtils.dp2px(getFragment().getContext(), 10);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size);
        badgeParams.setMargins(padding, padding, 0, 0);

        fl.addView(badgeView, badgeParams);
    }

    @Override
    public void setMask(CircleImageView view) {
        // The lock mask and the badge are mutually exclusive. A locked item shows the lock
        // drawable and hides the badge. Any other item hides the mask and shows the badge.
        if (getData().islock()) {
            view.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.GONE);
            view.setImageDrawable(getFragment().getResources().getDrawable(R.drawable.ic_bottle_lock));
        }else {
            view.setVisibility(View.GONE);
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.ic_bottle_badge);
        }
    }

}
