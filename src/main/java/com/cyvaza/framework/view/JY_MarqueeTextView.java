/*
 * Text view that always reports itself as focused, so a marquee ellipsize setting keeps scrolling
 * without the view holding real focus.
 */
package com.cyvaza.framework.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class JY_MarqueeTextView extends AppCompatTextView {

    public JY_MarqueeTextView(Context context) {
        super(context);
    }

    public JY_MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JY_MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
