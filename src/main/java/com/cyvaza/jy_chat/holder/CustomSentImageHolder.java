/*
 * Binds a sent image bubble. The base CIM_SentImageHolder draws the image, while this subclass
 * shows the logged-in user's avatar, opens the user's own profile page on an avatar tap, and adds
 * a long-press delete confirmation on the image view. Confirming hands the message to
 * ChatActivity.fetchMessages together with the row's current adapter position.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.sent.CIM_SentImageHolder;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 本类用个性化聊天中的聊天气泡（发出的图片）
 */
public class CustomSentImageHolder extends CIM_SentImageHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_sent_image;

    /**
     * 构造方法
     */
    public CustomSentImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * 为头像设置图片
     */
    @Override
    public void initAvatar(CircleImageView circleImageView) {
        // The avatar comes from UserSession, not from the message; an empty path or a Glide error
        // both fall back to the default circle drawable.
        if (PathUtils.isEmpty(UserSession.getUserInfo().avatar)) {
            circleImageView.setImageResource(R.drawable.ic_default_avatar_circle);
        } else {
            Glide.with(getActivity())
                    .load(UserSession.getUserInfo().avatar)
                    .centerCrop()
                    .crossFade()
                    .dontAnimate()
                    .error(R.drawable.ic_default_avatar_circle)
                    .into(circleImageView);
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
     * 初始化显示图片的VIEW
     */
    @Override
    public void findViews() {
        // super.findViews must run first so that getImageMessageView returns the bound view before
        // a listener is attached to it.
        super.findViews();
        getImageMessageView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogBuilder
                        .createAlertDialog(getActivity())
                        .setMessage(R.string.jy_image_message_delete)
                        .setCancelable(true)
                        .setNegativeButton(R.string.jy_common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same arguments as the other sent holders: the message id, the
                        // conversation's string extra, the receiver's push id and the adapter
                        // position read at click time.
                        getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());

                        dialog.dismiss();
                    }
                }).show();
                // Consumes the long press so no ordinary click is delivered afterwards.
                return true;
            }
        });
    }
}
