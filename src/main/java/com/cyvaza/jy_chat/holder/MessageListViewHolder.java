/*
 * Binds one row of the conversation list in ContactsListFragment from a CIM_Conversation: avatar,
 * lock mask, nickname, a text summary with expressions rendered, the time and an unread badge. For
 * a locked conversation (islock), the row shows a lock mask, and both the avatar tap and the row
 * tap open a VIP purchase dialog. Otherwise the avatar opens the other side's profile and the row
 * opens ChatActivity for that conversation id. Long-pressing the row asks for confirmation, then
 * calls the fragment's markConversationRead with the conversation and the adapter position.
 */
package com.cyvaza.jy_chat.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.helper.CIM_SpannableStringHelper;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.jump.builder.ModuleJump;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.syvelio.ui.viewholders.template020.ViewHolder020F;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.ContactsListFragment;
import com.cyvaza.jy_chat.R;

/**
 * 本类是消息列表中的会话列表项
 */
public class MessageListViewHolder extends ViewHolder020F<ContactsListFragment, CIM_Conversation> {

    /**
     * 构造方法
     */
    public MessageListViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * The empty body replaces any base behaviour for the avatar container.
     */
    @Override
    public void setAvatarContainer(FrameLayout frameLayout) {

    }

    /**
     * 设置消息列表中的头像图片
     */
    @Override
    public void setAvatar(CircleImageView circleImageView) {
        // The placeholder id is used by the overridden loadImage only as Glide's error drawable.
        loadImage(circleImageView, getData().getAvatar(), R.drawable.ic_default_avatar_circle);
    }

    @Override
    public void setMask(CircleImageView mask) {
        // Both branches set the mask's visibility on every bind, so a recycled row never keeps the
        // lock from a previous conversation.
        if (getData().islock()) {
            mask.setVisibility(View.VISIBLE);
            mask.setImageDrawable(getFragment().getResources().getDrawable(R.drawable.chat_lock));
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题文本控件的内容（也就是消息列表中显示的一行好友昵称）
     */
    @Override
    public void setTitle(TextView textView) {
        textView.setText(getData().getNickName());
    }

    /**
     * 设置消息列表中显示的（会话摘要）内容
     */
    @Override
    public void setContent(TextView textView) {
        // An empty summary clears the view explicitly so a recycled row does not show old text;
        // otherwise, expression codes matching the input classify's pattern are rendered as spans.
        if (PathUtils.isEmpty(getData().getTextContent())) {
            textView.setText("");
        } else {
            textView.setText(CIM_SpannableStringHelper.getExpressionString(getFragment().getActivity(), getData().getTextContent(), CIM_ExpressionManager.getInstance().getInputExpressionClassify().getPattern(), 25));
        }
    }

    /**
     * 设置消息列表项中右边的显示内容
     */
    @Override
    public void setRight1(TextView textView) {
        // 显示第一行的右侧内容
        textView.setText(getData().getFormatTime());
    }

    /**
     * 设置消息列表项中右下角显示内容（即未读数）
     */
    @Override
    public void setRight2(TextView textView) {
        // 显示第二行的右侧内容
        if (getData().getUnReadCount() == 0) {
            // A count of zero hides the badge; every other count makes it visible again at the end
            // of the other branch, which matters for recycled rows.
            textView.setVisibility(View.GONE);
        } else {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            // 为数字未读数的背景
            int unReadCount = getData().getUnReadCount();

            // Counts above 9 use the wide background and counts above 99 are capped as text. For
            // example, 5 shows 5 on the single background, 42 shows 42 on the wide one, and 150
            // shows 99+ on the wide one.
            if (unReadCount > 9) {
                textView.setBackground(getFragment().getResources().getDrawable(R.drawable.chat_unread_msg_background_mulit));
            } else {
                textView.setBackground(getFragment().getResources().getDrawable(R.drawable.chat_unread_msg_background_single));
            }
            if (unReadCount > 99) {
                textView.setText("99+");
            } else {
                textView.setText(unReadCount + "");
            }
            textView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏复选框
     */
    @Override
    public void setCheckBox(CheckBox checkBox) {
        // Always hidden in this list, whatever the base class does with it.
        checkBox.setVisibility(View.GONE);
    }

    /**
     * The empty body replaces any base behaviour for the divider.
     */
    @Override
    public void setDivider(View divider) {

    }

    /**
     * 其他自定义额外的设置
     */
    public void otherSettings() {

    }

    @Override
    public void setMainContainer(LinearLayout linearLayout) {

        // A long press asks for confirmation; only the positive button calls markConversationRead,
        // with the adapter position read at click time, and returning true consumes the press.
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogBuilder
                        .createAlertDialog(getFragment().getActivity())
                        .setMessage(R.string.jy_session_delete)
                        .setCancelable(true)
                        .setNegativeButton(R.string.jy_common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getFragment().markConversationRead(getData(), getAdapterPosition());
                        dialog.dismiss();
                    }
                }).show();
                return true;


            }
        });
    }

    @Override
    public void onAvatarClicked() {

        // A locked conversation stops at the VIP dialog; otherwise the profile jump carries the
        // other side's push id as uid, plus qUid and platform.
        if (getData().islock()) {

            showVipDialog();

            return;
        }

        CmdJumper.jumpByCmd("OtherProfileActivity")
                .putString2("uid", getData().getOtherSidePushId())
                .putString2("qUid", getData().getQuid())
                .putString2("platform", getData().getPlatform())
                .start(getFragment());
    }

    @Override
    public void onItemClicked() {

        if (getData().islock()) {

            showVipDialog();
        } else {

            // Only the conversation id travels to ChatActivity, in the Intent extra
            // conversationId.
            Intent intent = new Intent(getFragment().getActivity(), ChatActivity.class);
            intent.putExtra("conversationId", getData().getConversationId());
            getFragment().getActivity().startActivity(intent);
        }

    }

    private void showVipDialog() {

        new PayVipDialog(getFragment().getActivity(), new PayVipDialog.PayVipListener() {
            @Override
            public void onPayVipClicked(PayVipDialog dialog, View widget) {

                // Only a click on the framework's tv_payvip_immediately_opened view opens the
                // jy_browser module with ApiUrls.VIP_URL; every click, that one included, then
                // dismisses the dialog.
                if (widget.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {

                    ModuleJump
                            .checkReservedKey("jy_browser")
                            .putString2("url", ApiUrls.VIP_URL)
                            .start(getFragment());
                }

                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * 为列表项中的图片控件设置图片
     *
     * @param imageView        需要加载图片的ImageView
     * @param imgUrl           目标图片的网络地址
     * @param placeHolderResId 占位图
     */
    @Override
    public void loadImage(@NonNull ImageView imageView, @NonNull String imgUrl, int placeHolderResId) {
        // Glide is bound to the fragment, so loads follow its lifecycle; centerCrop fills the
        // circle, and the given id appears only when the load fails, not while it is in progress.
        Glide.with(getFragment())
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .dontAnimate()
                .error(placeHolderResId)
                .into(imageView);
    }
}
