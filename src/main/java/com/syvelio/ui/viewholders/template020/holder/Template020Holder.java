/*
 * Holds the views of one list row for a Template020Callback. Callers construct it with a callback,
 * call bindViews on the row's root, then call pushViewsToCallback. Pushing first hands the
 * callback nulls, and showBadge before bindViews binds the badge to a null avatar. Clicks on the
 * main container and the avatar container are routed to the callback by view id. The avatar badge
 * is created on the first showBadge call and reused afterwards.
 */
package com.syvelio.ui.viewholders.template020.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template020.callback.Template020Callback;

import q.rorbin.badgeview.QBadgeView;

/**
 * 列表视图中Item的持有类
 */

public class Template020Holder
        implements View.OnClickListener
{

    // 头像
    private CircleImageView avatar;

    // 头像上的遮罩
    private CircleImageView mask;

    // 头像的角标
    private QBadgeView badge;

    // 标题
    private TextView title;

    // 内容
    private TextView content;

    // 第一个元素
    private TextView right1;

    // 第二个元素
    private TextView right2;

    // 每个item下面的分割线
    private View divider;

    // item的主容器（要添加点击事件）
    private LinearLayout mainContainer;

    // 头像容器（要添加点击事件）
    private FrameLayout avatarContainer;

    /**
     * Looked up in bindViews and handed to the callback. It is not otherwise used here.
     */
    private CheckBox checkBox;

    // 回调事件
    private Template020Callback callback;

    /**
     * The callback must be non-null before pushViewsToCallback runs or any click arrives, since
     * both call it without a check.
     */
    public Template020Holder(Template020Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Passes whatever fields bindViews set. Any view not found in the layout reaches the callback
     * as null.
     */
    public void pushViewsToCallback()
    {
        callback.setTitle(title);
        callback.setContent(content);
        callback.setRight1(right1);
        callback.setRight2(right2);
        callback.setDivider(divider);
        callback.setAvatar(avatar);
        callback.setMask(mask);
        callback.setCheckBox(checkBox);
        callback.setAvatarContainer(avatarContainer);
        callback.setMainContainer(mainContainer);
    }

    /**
     * The casts require each id to be the named widget type. The two containers must exist, or
     * setting their click listeners throws.
     */
    public void bindViews(View rootView)
    {
        // 找到控件

        avatar = (CircleImageView) rootView.findViewById(R.id.holder_avatar);

        mask = (CircleImageView) rootView.findViewById(R.id.holder_mask);

        title = (TextView) rootView.findViewById(R.id.holder_title);

        content = (TextView) rootView.findViewById(R.id.holder_content);

        right1 = (TextView) rootView.findViewById(R.id.holder_right1);

        right2 = (TextView) rootView.findViewById(R.id.holder_right2);

        checkBox = (CheckBox) rootView.findViewById(R.id.holder_checkbox);

        divider = rootView.findViewById(R.id.holder_divider);

        mainContainer = (LinearLayout) rootView.findViewById(R.id.item_main_container);

        avatarContainer = (FrameLayout) rootView.findViewById(R.id.holder_avatar_area);

        // 设置点击事件

        mainContainer.setOnClickListener(this);

        // Both listeners point to this holder, and onClick separates them by id.
        avatarContainer.setOnClickListener(this);
    }

    /**
     * 显示角标
     */
    public void showBadge(Context context, int badgeValue)
    {

        // 如果角标已经设置了，就不设置了
        if (badge == null)
        {
            // 设置角标
            badge = new QBadgeView(context);

            // Runs only on the first call, binding the badge to the avatar at the top-end corner
            // with red background and white text.
            badge.bindTarget(avatar)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false)
                    .setBadgeTextSize(8.0F, true)
                    .setGravityOffset(5.0F, 5.0F, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);

        }

        // 给角标设置数值
        if (badgeValue < 0)
        {
            // A negative value uses a 12 offset and other values use 5. The offset is set on every
            // call, so switching back from a negative value restores 5.
            badge.setGravityOffset(12.0F, 12.0F, true);
        }
        else
        {
            badge.setGravityOffset(5.0F, 5.0F, true);
        }
        // The number is set on every call, even when the badge already exists.
        badge.setBadgeNumber(badgeValue);
    }

    /**
     * 隐藏角标
     */
    public void hideBadge()
    {
        if (badge != null)
        {
            // Hiding sets the number to 0 and keeps the badge for reuse. Before any showBadge
            // call, this does nothing.
            badge.setBadgeNumber(0);
        }
    }


    /**
     * ################
     * 回调监听
     * ################
     */

    @Override
    public void onClick(View view)
    {
        // Ids not listed here are ignored. Only the two containers register this listener in
        // bindViews.
        if (view.getId() == R.id.item_main_container)
        {
            // 点击整个Item
            callback.onItemClicked();

        }
        else if (view.getId() == R.id.holder_avatar_area)
        {
            // 点击头像容器
            callback.onAvatarClicked();
        }
    }
}
