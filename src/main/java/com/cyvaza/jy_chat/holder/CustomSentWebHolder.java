/*
 * Binds a sent web-card bubble: the base CIM_SentWebHolder builds the card, and this subclass
 * replaces its background with a white board shape. It also shows the logged-in user's avatar
 * through the inherited loadImage, falling back to the default circle drawable when the path is
 * empty.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.sent.CIM_SentWebHolder;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 本类用于个性化聊天中的发送WEB气泡
 */
public class CustomSentWebHolder extends CIM_SentWebHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_sent_web;

    /**
     * 构造方法
     */
    public CustomSentWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * 为头像设置图片
     */
    @Override
    public void initAvatar(CircleImageView circleImageView) {
        if (PathUtils.isEmpty(UserSession.getUserInfo().avatar)) {
            circleImageView.setImageResource(R.drawable.ic_default_avatar_circle);
        } else {
            loadImage(circleImageView, UserSession.getUserInfo().avatar);
        }
    }

    /**
     * 监听头像点击事件
     */
    @Override
    public void onAvatarClicked(CircleImageView circleImageView) {
        // Avatar taps open the page registered under the MyInfoActivity command.
        CmdJumper.jumpByCmd("MyInfoActivity").start(getActivity());
    }

    /**
     * 初始化消息主题
     */
    @Override
    public void initWebItem(LinearLayout llContent) {
        // The background is set after the base setup so it overrides whatever the base class
        // applied.
        super.initWebItem(llContent);
        llContent.setBackgroundResource(R.drawable.shape_white_board);
    }

}
