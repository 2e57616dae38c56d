/*
 * Customises the chat kit's received-image bubble for ChatActivity. The avatar is loaded from the
 * current conversation, not from the message. Tapping the avatar opens the other side's profile,
 * and a long press on the image asks for confirmation before handing the message to the activity.
 * Every value read about the peer comes from getActivity().getConversation(), so the activity must
 * hold the active conversation whenever these callbacks run.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.received.CIM_ReceiveImageHolder;
import syvelio.mage.jump.builder.CmdJumper;

import com.bumptech.glide.Glide;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 图片聊天的气泡
 */
public class CustomReceiveImageHolder extends CIM_ReceiveImageHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_received_image;

    public CustomReceiveImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void onAvatarClicked(CircleImageView avatar) {
        // Opens the profile page by command name. It passes the peer's push id, quid and platform,
        // all taken from the conversation rather than from the clicked message.
        CmdJumper
                .jumpByCmd("OtherProfileActivity")
                .putString("uid", getActivity().getConversation().getOtherSidePushId())
                .putString("qUid", getActivity().getConversation().getQuid())
                .putString("platform", getActivity().getConversation().getPlatform())
                .jump(getActivity());
    }

    @Override
    public void initAvatar(CircleImageView iv) {
        // The circular default avatar is shown when the load fails.
        Glide.with(getActivity()).load(getActivity().getConversation().getAvatar()).centerCrop().crossFade().dontAnimate().error(R.drawable.ic_default_avatar_circle).into(iv);
    }

    @Override
    public void findViews() {
        // super.findViews runs first so that getImageMessageView returns the bound view before the
        // listener is attached to it.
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
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter position is read when the user confirms, not when
                                // the row was bound, so the row's current index is passed even if
                                // rows have shifted. It goes to the activity's fetchMessages
                                // together with the message id, the conversation's string extra
                                // and the receiver push id.
                                getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());
                                dialog.dismiss();
                            }
                        })
                        .show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }
}
