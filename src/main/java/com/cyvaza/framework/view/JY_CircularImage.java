/*
 * Circular image view that adds no behaviour of its own, passing both constructor forms straight
 * to CircleImageView.
 */
package com.cyvaza.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import syvelio.framework.view.image.CircleImageView;

/**
 * 圆形头像
 */
public class JY_CircularImage extends CircleImageView {
    public JY_CircularImage(Context context) {
        super(context);
    }

    public JY_CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
