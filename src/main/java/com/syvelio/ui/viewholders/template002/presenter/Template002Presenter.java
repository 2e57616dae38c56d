/*
 * Binds a template-002 item layout to a Template002ViewActions implementer. bindViews looks up the
 * widgets by id and registers this presenter as click listener on the container and the avatar
 * area. bindData then passes each widget to its setter so the implementer can fill it, and onClick
 * routes taps back. A red count badge can be drawn over the avatar. bindViews must run before
 * bindData, because every field bindData passes is null until then.
 */
package com.syvelio.ui.viewholders.template002.presenter;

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
import com.syvelio.ui.viewholders.template002.actions.Template002ViewActions;

import q.rorbin.badgeview.QBadgeView;

public class Template002Presenter implements View.OnClickListener
{
    // 所有view actions集合
    private Template002ViewActions actions;

    // ========= 控件区域
    private TextView title;
    private TextView content;
    private TextView   rightText1;
    private TextView   rightText2;
    /**
     * Created on the first showBadge call and reused afterwards. It stays null until then, which
     * is why hideBadge checks it.
     */
    private QBadgeView badge;
    private View       divider;
    private LinearLayout itemContainer;
    private FrameLayout  avatarArea;
    private CheckBox     checkBox;
    // ====== 圆形图片控件
    private CircleImageView avatar;

    public Template002Presenter(Template002ViewActions actions)
    {
        this.actions = actions;
    }

    // 绑定数据
    // ===================================================

    public void bindData()
    {
        // Start binding Data...
        actions.setTitle(title);
        actions.setContent(content);
        actions.setRight1(rightText1);
        actions.setRight2(rightText2);

        actions.setDivider(divider);

        actions.setAvatar(avatar);

        actions.setCheckBox(checkBox);
        actions.setAvatarArea(avatarArea);
        actions.setItemContainer(itemContainer);
    }

    // 绑定控件
    // ===================================================

    public void bindViews(View itemView)
    {
        // Each lookup expects the layout to hold the id with the cast type. A missing container or
        // avatar-area id yields null, and the listener registrations below then throw.
        avatar = (CircleImageView) itemView.findViewById(R.id.holder_avatar);
        title = (TextView) itemView.findViewById(R.id.holder_title);
        content = (TextView) itemView.findViewById(R.id.holder_content);
        rightText1 = (TextView) itemView.findViewById(R.id.holder_right1);
        rightText2 = (TextView) itemView.findViewById(R.id.holder_right2);
        checkBox = (CheckBox) itemView.findViewById(R.id.holder_checkbox);
        divider = itemView.findViewById(R.id.holder_divider);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.item_main_container);
        avatarArea = (FrameLayout) itemView.findViewById(R.id.holder_avatar_area);

        // START LISTEN
        itemContainer.setOnClickListener(this);
        avatarArea.setOnClickListener(this);
    }

    // 显示小角标
    // ===================================

    public void showBadge(Context context, int count)
    {
        // Only the first call's context builds the badge and binds it to the avatar. Later calls
        // reuse that badge and ignore their context argument.
        if (badge == null)
        {
            badge = new QBadgeView(context);
            badge.bindTarget(avatar)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setShowShadow(false)
                    .setBadgeTextSize(8.0F, true)
                    .setGravityOffset(5.0F, 5.0F, true)
                    .setBadgeBackgroundColor(Color.RED)
                    .setBadgeTextColor(Color.WHITE)
                    .hide(false);
        }

        // A negative count moves the badge further in, 12 instead of 5 on each axis. In QBadgeView
        // a negative number draws a plain dot rather than digits.
        if(count < 0)
            badge.setGravityOffset(12.0F, 12.0F, true);
        else
            badge.setGravityOffset(5.0F, 5.0F, true);

        badge.setBadgeNumber(count);
    }

    public void hideBadge()
    {
        if (badge != null)
        {
            // In QBadgeView a zero number hides the badge. The instance is kept, so a later
            // showBadge reuses it.
            badge.setBadgeNumber(0);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both registered views share this listener, so the view id selects the callback. Any
        // other id is ignored.
        if (v.getId() == R.id.item_main_container)
            actions.onItemClicked();
        else if (v.getId() == R.id.holder_avatar_area)
            actions.onAvatarAreaClicked();

    }
}
