/*
 * Holds the send button's text colour, background resource and text, which default to grey, -1 and
 * null. InputBar also reads the input box's hint, colours and cursor resource from this object
 * through the ButtonConfigNode base.
 */
package com.syvelio.ui.chatkit.style002.settings;

import android.graphics.Color;

import com.syvelio.ui.chatkit.config.ButtonConfigNode;

public class SendButtonConfig extends ButtonConfigNode<SendButtonConfig, ChatKitStyle> {

    private int textColor = Color.GRAY;
    /**
     * -1 stands for no background, and InputBar then skips setBackgroundResource.
     */
    private int backgroundRes = -1;
    private String text;

    public SendButtonConfig(ChatKitStyle uSettings) {
        super(uSettings);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getText() {
        return text;
    }
}
