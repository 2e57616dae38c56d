/*
 * Shows a text advert in a fragment. findViews caches the marquee text view, and loadData puts the
 * advert's content text into it.
 */
package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.view.JY_MarqueeTextView;

public class TextViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_text;

    private JY_MarqueeTextView textView;

    public TextViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // This depends on findViews having assigned textView first, or it throws
        // NullPointerException.
        textView.setText(getData().content);
    }

    @Override
    public void findViews() {
        textView = (JY_MarqueeTextView) findViewById(R.id.ad_text);
    }
}
