/*
 * Customises the received voice bubble for ChatActivity. It binds the play icon and the bubble
 * layout, keeps an AnimationDrawable that shows playback and formats the duration label. It also
 * attaches the same peer-profile navigation and long-press confirmation as the other received
 * holders. findViews must run before the animation methods, because startAnimation and
 * stopAnimation draw on the ivPlayAnimation it sets. initPlayAnimation must run before either of
 * them, because it creates the drawable they start and stop.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.received.CIM_ReceivedAudioHolder;
import syvelio.mage.jump.builder.CmdJumper;

import com.bumptech.glide.Glide;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

/**
 * 聊天语音气泡
 */
public class CustomReceivedAudioHolder extends CIM_ReceivedAudioHolder<ChatActivity> {

    public static final int LAYOUT_ID = R.layout.holder_chat_received_audio;

    // 语音播放图标
    private ImageView ivPlayAnimation;

    // 语音布局
    private RelativeLayout cimAudioLayout;

    // 语音图片播放的动画
    AnimationDrawable animationDrawable;

    public CustomReceivedAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        ivPlayAnimation = (ImageView) findViewById(R.id.cim_iv_audio_play_animation);
        cimAudioLayout = (RelativeLayout) findViewById(R.id.cim_audio_layout);
        // The long press is attached to the whole audio layout, not just the play icon, so a press
        // anywhere on the bubble opens the confirmation.
        cimAudioLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogBuilder
                        .createAlertDialog(getActivity())
                        .setMessage(R.string.jy_audio_message_delete)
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
                                // The position is read at confirmation time, so it reflects the
                                // row's current index rather than the index it had when bound.
                                getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            }
        });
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
    public void initPlayAnimation(ImageView playAnimationImageView) {
        // A new drawable is loaded on every bind, replacing the one left from the previous
        // message. The static third frame is set as the resting image first. Then the message's
        // playing flag chooses whether the animation starts or stays stopped.
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.chat_received_audio_playing);
        playAnimationImageView.setBackgroundResource(R.drawable.ic_chat_audio_received_3);
        if (getMessage().isPlaying())
            startAnimation();
        else
            stopAnimation();
    }

    @Override
    public void startAnimation() {
        ivPlayAnimation.setBackgroundDrawable(animationDrawable);
        // The isRunning guard stops a repeated call during playback from restarting the frames.
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    @Override
    public void stopAnimation() {
        // The animation is stopped before the background is swapped, so the running drawable is
        // left idle. The icon then goes back to the same static frame that initPlayAnimation uses.
        if (animationDrawable.isRunning())
            animationDrawable.stop();

        ivPlayAnimation.setBackgroundResource(R.drawable.ic_chat_audio_received_3);
    }

    @Override
    public void initPlayTimeText(TextView playTimeText) {
        Long playTime = getMessage().getRunningTime();
        // A duration of zero or less hides the label. Otherwise the number is shown with two
        // apostrophes, so 12 becomes 12''.
        if (playTime <= 0) {
            playTimeText.setVisibility(View.GONE);
            return;
        }
        playTimeText.setVisibility(View.VISIBLE);
        playTimeText.setText(playTime + "''");
    }

    @Override
    public void initAvatar(CircleImageView userAvatarImageView) {
        // The peer avatar comes from the conversation, not the message, and the circular default
        // is shown on failure.
        Glide.with(getActivity()).load(getActivity().getConversation().getAvatar()).centerCrop().crossFade().dontAnimate().error(R.drawable.ic_default_avatar_circle).into(userAvatarImageView);
    }
}
