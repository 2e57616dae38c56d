/*
 * Binds a sent text bubble: the base class fills in the text, and this subclass swaps in its own
 * right-side background, shows the logged-in user's avatar and adds a long-press option list read
 * from the jy_chat_message_option array. The chosen option index picks the action: index 0 passes
 * the message to ChatActivity.fetchMessages, and index 1 passes the bubble's text to
 * ChatActivity.openPage.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.sent.CIM_SentTextHolder;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 本类用于个性化聊天中的发送文字气泡
 */
public class CustomSentTextHolder extends CIM_SentTextHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.cim_message_item_sent_text;

    /**
     * 构造方法
     */
    public CustomSentTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * 为头像设置图片
     */
    @Override
    public void initAvatar(CircleImageView circleImageView) {
        // The avatar comes from UserSession for every sent bubble; an empty path or a load error
        // uses the default circle drawable.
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
        CmdJumper.jumpByCmd("MyInfoActivity").start(getActivity());
    }

    /**
     * 修改文字气泡内容
     */
    @Override
    public void initTextContent(TextView textView) {
        // super.initTextContent runs first so that both the background override and the text
        // captured below reflect what the base class set.
        super.initTextContent(textView);
        textView.setBackgroundResource(R.drawable.jy_shape_chat_text_bg_right);

        // 初始化当前气泡控件中的文本内容
        final String text = textView.getText().toString();

        // The text is captured once per bind, so a later long press uses that snapshot rather than
        // whatever the view shows at that moment.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] opts = getActivity().getResources().getStringArray(R.array.jy_chat_message_option);

                DialogBuilder
                        .createListDialog(getActivity())
                        .setItems(opts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only indexes 0 and 1 act; any other index falls through the
                                // switch and does nothing in this handler.
                                switch (which) {
                                    case 0:
                                        // In both branches the dialog is dismissed before the
                                        // activity call.
                                        dialog.dismiss();
                                        getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());

                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        getActivity().openPage(text);

                                        break;
                                }
                            }
                        })
                        .show();
                return true;
            }
        });
    }
}
