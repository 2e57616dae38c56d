/*
 * Status view for a failed network: the constructor inflates a fixed layout, onInflated caches its
 * image and text views, and a tap anywhere on the root is forwarded to the subclass.
 */
package com.cyvaza.framework.templates.status;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.template.view.ViewTemplate;
import com.cyvaza.framework.R;

public abstract class BadNetworkTemplate extends ViewTemplate {

    public static final int layoutId = R.layout.jy_framework_bad_network;

    ImageView descrImage;
    TextView descrText;

    public BadNetworkTemplate(Context context) {
        inflate2(context, layoutId);
        // Registering on the root view makes the whole status area one tap target.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBadNetworkClick(v);
            }
        });
    }

    @Override
    public void onInflated() {
        descrImage = (ImageView) findView(R.id.image_descr);
        descrText = (TextView) findView(R.id.text_descr);
    }

    /**
     * Subclasses choose the action; v is the tapped root view.
     */
    public abstract void onBadNetworkClick(View v);

}
