/*
 * Shows an image advert in an activity. findViews caches the ImageView. loadData then has Glide,
 * bound to the host activity, fetch the advert's media URL, center-crop it to the view's bounds
 * and display it there.
 */
package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;

public class ImageViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_img;

    private ImageView imageView;

    public ImageViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // Binding Glide to the activity ties the request to that activity's lifecycle. imageView
        // must already be set by findViews.
        Glide.with(getActivity())
                .load(getData().mediaUrl)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.ad_img);
    }
}
