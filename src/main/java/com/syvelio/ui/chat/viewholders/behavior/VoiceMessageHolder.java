/*
 * Declares what a voice message holder offers. Besides receiving its image, progress, text, avatar
 * and time views, it exposes the voice URL, local file path and cache directory and supplies a
 * VoiceDownloader callback. It also keeps a playing flag and has steps that show or hide the
 * progress bar, failed icon and playing animation.
 */
package com.syvelio.ui.chat.viewholders.behavior;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.syvelio.ui.chat.viewholders.voice.download.VoiceDownloader;

public interface VoiceMessageHolder extends View.OnClickListener, MessageEventListener
{
    void resetState();

    void setImageView(ImageView imageView);

    void setProgressBar(ProgressBar progressBar);

    void setTextView(TextView textView);

    void setAvatarView(CircleImageView civAvatar);

    void setPlaying(boolean isPlaying);

    boolean isPlaying();

    void setTimeView(TextView tvTime);

    String getVoiceUrl();

    String getVoiceFilePath();

    void doWork();

    VoiceDownloader.DownloadCallback getDownloadListener();

    void setPlayMarkGone();

    void hideProgressBar();

    void stopPlayingAnimation();

    void startPlayingAnimation();

    void showProgressBar();

    void showFailedIcon();

    Context getHolderContext();

    String getVoiceCacheDir();
}
