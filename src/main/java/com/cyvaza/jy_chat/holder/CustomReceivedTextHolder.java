/*
 * Customises the received text bubble for ChatActivity. After the kit fills in the text, it
 * applies the left-side bubble background and attaches a long-press menu. The menu's two options
 * either pass the message to the activity's fetchMessages or open a page with the text. Avatar
 * loading and profile navigation use the conversation's data, as in the other received holders.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.received.CIM_ReceivedTextHolder;
import syvelio.mage.jump.builder.CmdJumper;

import com.bumptech.glide.Glide;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * Title: CustomReceivedTextHolder.java
 * Description: 自定义对方文字消息 Holder
 */
public class CustomReceivedTextHolder extends CIM_ReceivedTextHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_received_text;

    public CustomReceivedTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void onAvatarClicked(CircleImageView avatar) {
        CmdJumper
                .jumpByCmd("OtherProfileActivity")
                .putString("uid", getActivity().getConversation().getOtherSidePushId())
                .putString("qUid", getActivity().getConversation().getQuid())
                .putString("platform", getActivity().getConversation().getPlatform())
                .jump(getActivity());
    }

    @Override
    public void initTextContent(TextView textContent) {
        // super fills the TextView first. The text is read afterwards and captured as final, so
        // the menu acts on the content shown at bind time.
        super.initTextContent(textContent);
        textContent.setBackgroundResource(R.drawable.jy_shape_chat_text_bg_left);
        final String text = textContent.getText().toString();
        textContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu items come from the jy_chat_message_option array. Their order matters
                // because the click handler below dispatches on index.
                String[] stringArray = getActivity().getResources().getStringArray(R.array.jy_chat_message_option);
                DialogBuilder.createListDialog(getActivity()).setItems(stringArray,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 dismisses the dialog, then sends the message id, the
                                // conversation string extra, the receiver push id and the current
                                // adapter position to fetchMessages. Index 1 passes the captured
                                // text to openPage. Any other index falls through both cases and
                                // does nothing.
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        getActivity().openPage(text);
                                        break;
                                }
                            }
                        }
                ).show();
                return true;
            }
        });

    }

    @Override
    public void initAvatar(CircleImageView avatar) {
        // The avatar is loaded from the conversation and falls back to the circular default on
        // failure.
        Glide.with(getActivity()).load(getActivity().getConversation().getAvatar()).centerCrop().crossFade().dontAnimate().error(R.drawable.ic_default_avatar_circle).into(avatar);
    }
}
