/*
 * Callbacks for a text message holder, which is handed its content, text and time views.
 */
package com.syvelio.ui.chat.viewholders.behavior;

import android.view.View;
import android.widget.TextView;

public interface TextMessageHolder extends MessageEventListener
{
    void setContentView(View view);

    void setTextView(TextView textView);

    void setTimeView(TextView timeView);
}
