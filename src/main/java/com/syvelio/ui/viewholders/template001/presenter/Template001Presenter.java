/*
 * Finds the template-001 child views in a row, routes their clicks, and hands each view to the
 * host's callbacks on refresh. bindViews must run before updateViews or onClick, since both read
 * the fields it fills.
 */
package com.syvelio.ui.viewholders.template001.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template001.contract.Template001Callbacks;

/**
 * One instance is the click listener for the row, the avatar and the icon, so onClick tells them
 * apart by view id.
 */
public class Template001Presenter implements View.OnClickListener {

    // ===================================
    // 绑定的宿主与视窗
    // ===================================

    Template001Callbacks host;

    // ===================================
    // 绑定的视图对象
    // ===================================
    private View itemView;

    private TextView titleView, subtitleView;

    private CircleImageView avatarView;

    private ImageView iconView;

    private View dividerView;

    public Template001Presenter(Template001Callbacks host) {
        this.host = host;
    }

    /**
     * 绑定视图
     */
    public void bindViews(View rootView) {
        this.itemView = rootView;

        // The casts and listener calls here need the layout to hold these ids; a missing avatar or
        // icon id leaves null and makes setOnClickListener throw.
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        avatarView = (CircleImageView) rootView.findViewById(R.id.circle_image);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        dividerView = rootView.findViewById(R.id.holder_divider);

        this.itemView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    /**
     * 刷新按钮的显示样式
     */
    public void updateViews() {

        if (host == null) return;

        host.styleAvatar(avatarView);
        host.styleTitle(titleView);
        host.styleRoot(itemView);

        host.bindSubtitle(subtitleView);
        host.styleIcon(iconView);
        host.bindDivider(dividerView);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {

        // Any view other than the avatar or the icon, including the row itself, falls through to
        // onRootClick.
        if (view.getId() == R.id.circle_image) {
            host.bindAvatar(avatarView);
        } else if (view.getId() == R.id.iv_icon) {
            host.bindIcon(iconView);
        } else {
            host.onRootClick(itemView);
        }

    }
}
