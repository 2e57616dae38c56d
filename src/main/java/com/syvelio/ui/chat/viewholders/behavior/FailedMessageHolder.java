/*
 * Callbacks for a message holder that is handed its content, text, avatar and time views and
 * handles taps on a failed-send icon.
 */
package com.syvelio.ui.chat.viewholders.behavior;

import android.view.View;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

public interface FailedMessageHolder extends MessageEventListener
{
    void setContentView(View view);

    void setTextView(TextView textView);

    void setAvatarView(CircleImageView ivAvatar);

    void setTimeView(TextView timeView);

    void onFailedIconClick(Object data);
}
