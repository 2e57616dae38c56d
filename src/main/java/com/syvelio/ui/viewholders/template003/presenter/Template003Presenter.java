/*
 * Connects a template-003 item layout to its Template003ViewActions implementer. bindViews finds
 * the widgets by id and registers itself for clicks on the item container and avatar area.
 * bindData then hands each widget to its setter, runs bindExtras and binds the avatar last, so the
 * avatar setter sees whatever bindExtras set up. showBadge and hideBadge manage a lazily created
 * red badge on the avatar, and bindViews must precede bindData.
 */
package com.syvelio.ui.viewholders.template003.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template003.actions.Template003ViewActions;

import q.rorbin.badgeview.QBadgeView;

/**
 * <p>
 * 可设置的消息样式
 * </p>
 */

public class Template003Presenter implements View.OnClickListener
{
    // 所有view actions集合
    private Template003ViewActions actions;

    // ========= 控件区域
    private TextView title;
    private TextView content;
    private TextView   rightText1;
    private ImageView  arrow;
    private QBadgeView badge;
    private View divider;
    /**
     * Typed as plain View because only a click listener is attached, so no cast is made.
     */
    private View itemContainer;
    private View avatarArea;
    // ====== 圆形图片控件
    private CircleImageView avatar;

    public Template003Presenter(Template003ViewActions actions)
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
        actions.setArrow(arrow);

        actions.setDivider(divider);

        // 由实现方绑定其余内容
        actions.bindExtras();

        // 显示图像
        actions.setAvatar(avatar);
    }

    // 绑定控件
    // ===================================================

    public void bindViews(View itemView)
    {
        avatar = (CircleImageView) itemView.findViewById(R.id.holder_avatar);
        title = (TextView) itemView.findViewById(R.id.holder_title);
        content = (TextView) itemView.findViewById(R.id.holder_content);
        rightText1 = (TextView) itemView.findViewById(R.id.holder_right1);
        arrow = (ImageView) itemView.findViewById(R.id.holder_arrow);
        divider = itemView.findViewById(R.id.holder_divider);
        // The container id here is item_container. onClick compares against the same id, so both
        // must change together.
        itemContainer = itemView.findViewById(R.id.item_container);
        avatarArea = itemView.findViewById(R.id.holder_avatar_area);

        // START LISTEN
        itemContainer.setOnClickListener(this);
        avatarArea.setOnClickListener(this);
    }

    // 显示小角标
    // ===================================

    public void showBadge(Context context, int count)
    {
        // The first call's context creates the badge and binds it to the avatar. Later calls reuse
        // it and ignore their context.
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

        // A negative count shifts the badge inward, 12 instead of 5 per axis. In QBadgeView a
        // negative number shows a dot without digits.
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
            // Zero hides the badge in QBadgeView while keeping the instance for reuse.
            badge.setBadgeNumber(0);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.item_container)
            actions.onItemClicked();
        else if (v.getId() == R.id.holder_avatar_area)
            actions.onAvatarAreaClicked();

    }
}
