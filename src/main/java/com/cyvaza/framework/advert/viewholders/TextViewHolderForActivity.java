/*
 * Shows a text advert in an activity. findViews caches the marquee text view, and loadData writes
 * the advert's content into it.
 */
package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.view.JY_MarqueeTextView;

public class TextViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_text;

    private JY_MarqueeTextView textView;

    public TextViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // textView must already be set by findViews; if loadData runs first, this throws
        // NullPointerException.
        textView.setText(getData().content);
    }

    @Override
    public void findViews() {
        textView = (JY_MarqueeTextView) findViewById(R.id.ad_text);
    }
}
