package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment-hosted GIF advert row, sharing the jy_advert_view_gif layout with the activity version.
 */
public class GifViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_gif;

    private GifImageView gifImageView;

    public GifViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        String[] temp = getData().mediaUrl.split("/");
        if (temp.length == 0) {
            return;
        }
    }

    @Override
    public void findViews() {
        // The layout must have ad_gif as a GifImageView, or this cast fails.
        gifImageView = (GifImageView) findViewById(R.id.ad_gif);
    }
}
