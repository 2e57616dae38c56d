/*
 * Presenter for the template 005 row. It finds the row's child views, hands each one to the
 * Template005View callbacks to be filled in, and routes clicks and the avatar badge. initViews
 * must run before bindData, showBadge or any click, since those read the fields it sets. The badge
 * is built once and kept, so later show and hide calls change only its number and offset.
 */
package com.syvelio.ui.viewholders.template005.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template005.view.Template005View;

import q.rorbin.badgeview.QBadgeView;

public class Template005Presenter implements View.OnClickListener
{
    // 回调的View
    private Template005View view;

    private FrameLayout avatarArea;
    private ImageView avatarCenterImage;
    private CircleImageView avatar;
    private CheckBox checkBox;
    private TextView title;
    private TextView right1;

    private LinearLayout mainContainer;
    private TextView content;
    private TextView right2;

    // 小红点
    private QBadgeView badge;

    // 分割线
    private View divider;

    public Template005Presenter(Template005View template005View)
    {
        view = template005View;
    }

    /**
     * 初始化View
     *
     * @param convertView 适配器基类中的convertView
     */
    public void initViews(View convertView)
    {
        avatarCenterImage = (ImageView) convertView.findViewById(R.id.holder_avatar_area_center_image);
        avatar = (CircleImageView) convertView.findViewById(R.id.holder_avatar);
        title = (TextView) convertView.findViewById(R.id.holder_title);
        content = (TextView) convertView.findViewById(R.id.holder_content);
        right1 = (TextView) convertView.findViewById(R.id.holder_right1);
        right2 = (TextView) convertView.findViewById(R.id.holder_right2);
        checkBox = (CheckBox) convertView.findViewById(R.id.holder_checkbox);
        divider = convertView.findViewById(R.id.holder_divider);

        // The layout must hold item_main_container as a LinearLayout and holder_avatar_area as a
        // FrameLayout, or the casts and listener calls fail. Both areas get this presenter as
        // their click listener, and onClick tells them apart by id.
        mainContainer = (LinearLayout) convertView.findViewById(R.id.item_main_container);
        avatarArea = (FrameLayout) convertView.findViewById(R.id.holder_avatar_area);
        mainContainer.setOnClickListener(this);
        avatarArea.setOnClickListener(this);
    }

    /**
     * 给元素绑定数据
     */
    public void bindData()
    {
        // 给标题和内容添加数据
        view.bindTitle(title);
        view.bindContent(content);

        view.bindRight1(right1);
        view.bindRight2(right2);

        // 初始化分割线
        view.initViews(divider);

        // 初始化头像区
        view.bindAvatar(avatar);
        view.bindCheckBox(checkBox);
        view.bindAvatarArea(avatarArea);
        view.bindAvatarCenterImage(avatarCenterImage);

        // 初始化内容区
        view.bindMainContainer(mainContainer);
    }

    /**
     * 显示小红点
     */
    public void showBadge(Context context, int badgeNum)
    {
        // The Context and the avatar target are fixed by the first call; later calls reuse the
        // badge and ignore the context passed in.
        if (badge == null)
        {
            // 显示一个小红点
            badge = new QBadgeView(context);
            badge
                    .bindTarget(avatar)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false)
                    .setBadgeTextSize(8.0F, true)
                    .setGravityOffset(5.0F, 5.0F, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);
        }

        // A negative count gets a larger offset than a real one: -1 places the badge 12 by 12 from
        // the top-end corner, while 3 keeps it at 5 by 5.
        if (badgeNum < 0)
        {
            badge.setGravityOffset(12.0F, 12.0F, true);
        } else
        {
            badge.setGravityOffset(5.0F, 5.0F, true);
        }

        badge.setBadgeNumber(badgeNum);
    }

    /**
     * 隐藏小红点
     */
    public void hideBadge()
    {
        // Does nothing before the first showBadge. Otherwise the badge is kept and only its number
        // is set to zero, so a later showBadge reuses it.
        if (badge != null)
        {
            badge.setBadgeNumber(0);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both clickable areas share this listener. A tap on the main container goes to
        // hideBadge2, and a tap on the avatar area goes back to the view's bindData.
        if (v.getId() == R.id.item_main_container)
        {
            view.hideBadge2();
        } else if (v.getId() == R.id.holder_avatar_area)
        {
            // 头像区域
            view.bindData();
        }
    }
}
