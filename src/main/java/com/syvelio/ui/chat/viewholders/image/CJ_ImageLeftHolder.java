/*
 * Image holder bound to the left image layout; its failed-icon callback does nothing, so
 * subclasses supply only the data setters and message callbacks.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvelio.ui.R;

public abstract class CJ_ImageLeftHolder<T> extends CJ_ImageHolder<T>
{
    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_image_left;

    public CJ_ImageLeftHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void onFailedIconClick()
    {
    }
}
