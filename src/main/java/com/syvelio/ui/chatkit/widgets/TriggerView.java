/*
 * An AppCompatImageView that carries a single integer action code, where -1 means none. InputBar
 * uses the code to find a trigger by action and to leave triggers that have an action out of its
 * own click handling.
 */
package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TriggerView extends AppCompatImageView {

    private int triggerAction = -1;

    public TriggerView(Context context) {
        super(context);
    }

    public TriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTriggerAction(int value) {
        triggerAction = value;
    }

    public int getTriggerAction() {
        return triggerAction;
    }

    /**
     * Any value other than -1 counts as an action, including 0 and other negative numbers.
     */
    public boolean hasTriggerAction() {
        return triggerAction != -1;
    }

}
