/*
 * Binds a sent voice message bubble in the chat list: it shows the logged-in user's avatar, a
 * spinner and a failure icon driven by the message and attachment status codes, a frame animation
 * while the message plays, and the duration written as 12''. findViews must run first because it
 * caches the animation view and the long-press area. initPlayAnimation must run before
 * startAnimation or stopAnimation, because it creates the drawable they use. Sending, downloading
 * and the delete confirmation are handed back to ChatActivity through getActivity(), using the
 * message id, the conversation string extra and the adapter position.
 */
package com.cyvaza.jy_chat.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.view.image.CircleImageView;
import syvelio.im.chatkit.viewholders.messages.sent.CIM_SentAudioHolder;
import syvelio.mage.jump.builder.CmdJumper;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.R;

import java.io.File;

public class CustomSentAudioHolder extends CIM_SentAudioHolder<ChatActivity> {

    /**
     * Layout the item view must be inflated from; it has to contain cim_iv_audio_play_animation
     * and cim_audio_layout, since findViews looks both up by id and attaches a listener to the
     * layout.
     */
    public static final int LAYOUT_ID = R.layout.holder_chat_sent_audio;

    // 发送的语音消息，播放状态的动画
    AnimationDrawable animationDrawable;
    /**
     * Cached in findViews; startAnimation and stopAnimation swap its background between the
     * animation and the static icon.
     */
    private ImageView ivPlayAnimation;
    private RelativeLayout cimAudioLayout;

    /**
     * 构造方法
     */
    public CustomSentAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        ivPlayAnimation = (ImageView) findViewById(R.id.cim_iv_audio_play_animation);
        cimAudioLayout = (RelativeLayout) findViewById(R.id.cim_audio_layout);
        // Long-pressing the bubble opens a confirmation dialog; returning true at the end consumes
        // the press, so no ordinary click follows.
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
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, this passes four values to ChatActivity.fetchMessages: the
                        // message id, the conversation's string extra, the receiver's push id and
                        // this row's adapter position. The position is read at click time, so it
                        // reflects where the row is now.
                        getActivity().fetchMessages(getData().getMessageId(), getActivity().getConversation().getStringExt(), getData().getReceiverPushId(), getAdapterPosition());


                        dialog.dismiss();
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * 根据消息实体，初始化进度条
     */
    @Override
    public void initProgressBar(ProgressBar progressBar) {
        // Status 1 shows the spinner and asks the activity to send this message, so each rebind
        // while the status stays 1 calls needSendMessage again; status 3 only shows the spinner.
        if (getMessage().getMessageStatus() == 1) {

            // 消息待发送
            progressBar.setVisibility(View.VISIBLE);
            getActivity().needSendMessage(getData());

        } else if (getMessage().getMessageStatus() == 3) {

            progressBar.setVisibility(View.VISIBLE);

        } else {

            progressBar.setVisibility(View.GONE);

            // Any other status hides the spinner; for status 4 with an attachment status other
            // than 2, checkAudioFile decides whether the audio still has to be fetched and may
            // show the spinner again.
            if (getMessage().getMessageStatus() == 4) {
                if (getMessage().getAttachmentStatus() != 2) {
                    checkAudioFile(progressBar);
                }

            }

        }
    }

    /**
     * 根据消息实体，初始化下载失败的图标
     */
    @Override
    public void initStatusFailImage(ImageView imageView) {
        super.initStatusFailImage(imageView);

        // After the base setup, visibility depends only on the attachment status: 2 shows the
        // icon, any other value hides it.
        if (getMessage().getAttachmentStatus() == 2) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 检查音频文件是否下载到本地
     */
    private void checkAudioFile(ProgressBar progressBar) {
        // An empty attachment path sets attachment status 1, which the block below turns into a
        // download request.
        if (PathUtils.isEmpty(getMessage().getAttachmentPath())) {
            getMessage().setAttachmentStatus(1);
        } else {
            // A path whose file is no longer on disk is cleared and the check restarts, so it is
            // treated like an empty path; the return stops this outer call from acting on the
            // stale state.
            if (!new File(getMessage().getAttachmentPath()).exists()) {
                getMessage().setAttachmentPath(null);
                checkAudioFile(progressBar);
                return;
            }
        }

        // Status 1 shows the spinner and asks ChatActivity to download, status 3 only keeps the
        // spinner visible, and anything else hides it. When the path is set and the file exists,
        // the status is left unchanged.
        if (getMessage().getAttachmentStatus() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().needDownloadAttachment(getData());
        } else {
            if (getMessage().getAttachmentStatus() == 3) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 为头像设置图片
     */
    @Override
    public void initAvatar(CircleImageView circleImageView) {
        // The sent bubble shows the logged-in user's avatar from UserSession, not data from the
        // message; an empty path or a Glide load error falls back to the default circle drawable.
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
        // A tap on the user's own avatar opens the page registered under the MyInfoActivity
        // command.
        CmdJumper.jumpByCmd("MyInfoActivity").start(getActivity());
    }

    /**
     * 音频播放的图标
     */
    @Override
    public void initPlayAnimation(ImageView imageView) {
        // A new AnimationDrawable is loaded on every bind, replacing the field. The static icon is
        // set on the passed view as the idle look, and isPlaying then decides whether the
        // animation runs.
        animationDrawable = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.chat_sent_audio_palying);
        imageView.setBackgroundResource(R.drawable.ic_chat_audio_sent_3);
        if (getMessage().isPlaying()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void startAnimation() {
        ivPlayAnimation.setBackgroundDrawable(animationDrawable);
        // The running check avoids restarting a drawable that is already playing, so repeated
        // calls keep the frame sequence going.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // After stopping, the static icon replaces the animation as the background, so the bubble
        // looks idle.
        ivPlayAnimation.setBackgroundResource(R.drawable.ic_chat_audio_sent_3);
    }

    /**
     * 音频时长
     */
    @Override
    public void initPlayTimeText(TextView textView) {
        // The running time is unboxed for the comparison; zero or a negative value hides the
        // label. For example, rt = 12 shows 12 followed by two apostrophes, 12'', in white.
        Long rt = getMessage().getRunningTime();
        if (rt <= 0) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setTextColor(Color.WHITE);
        textView.setText(rt + "'" + "'");
    }
}
