/*
 * Customises the received web-card bubble for ChatActivity. Avatar taps open the peer profile
 * using data from the current conversation. The card keeps the kit's own setup but gets a white
 * board background.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.received.CIM_ReceivedWebHolder;
import syvelio.mage.jump.builder.CmdJumper;

import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 自定义接收的网页卡片
 */
public class CustomReceivedWebHolder extends CIM_ReceivedWebHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_received_web;

    public CustomReceivedWebHolder(@NonNull Activity activity, @NonNull View itemView) {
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
    public void initWebItem(LinearLayout item) {
        // The background is set after super runs, so this drawable is the last one applied to the
        // card.
        super.initWebItem(item);
        item.setBackgroundResource(R.drawable.shape_white_board);
    }
}
