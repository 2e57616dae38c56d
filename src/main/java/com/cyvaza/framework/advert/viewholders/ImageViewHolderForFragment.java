/*
 * Shows an image advert in a fragment. findViews caches the ImageView. loadData then has Glide
 * fetch the advert's media URL, center-crop it and display it in that view.
 */
package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;

public class ImageViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_img;

    private ImageView imageView;

    public ImageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Passing the fragment to Glide ties the load to the fragment's lifecycle, not to the
        // whole activity's.
        Glide.with(getFragment())
                .load(getData().mediaUrl)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.ad_img);
    }
}
