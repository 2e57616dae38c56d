/*
 * Supplies ViewPager pages that each show one photo from a PhotoBean list, zoomable through
 * PhotoView and loaded by Glide. Each page inflates its own layout and starts its own load. A
 * loading overlay is shown when the load fails and hidden when it succeeds. Tapping either the
 * photo or that overlay finishes the hosting activity, so the adapter keeps the activity both for
 * Glide and for closing.
 */
package com.cyvaza.discovery.photo;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.PhotoBean;

import java.util.List;

/**
 * 大图浏览PagerAdapter
 */

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Activity activity;

    private int loadingPlaceholder;
    private LayoutInflater inflater;

    /**
     * The list is used as given; it may be null, which getCount treats as empty.
     */
    private List<PhotoBean> photos;

    public PhotoViewPagerAdapter(Activity activity, List<PhotoBean> photos) {
        this.activity = activity;
        // Zero is passed to Glide as both the placeholder and the error drawable for every page.
        this.loadingPlaceholder = 0;
        inflater = LayoutInflater.from(activity);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent; the view is attached to the container further down instead.
        View viewItemPhotoView = inflater.inflate(R.layout.jy_fragment_item_photo_view, null);
        PhotoView imageView = (PhotoView) viewItemPhotoView.findViewById(R.id.photo_view);

        final RelativeLayout loadingLayout = (RelativeLayout) viewItemPhotoView.findViewById(R.id.loading_layout);
        TextView loadingTxt = (TextView) viewItemPhotoView.findViewById(R.id.loading_txt);

        // 加载图片
        Glide.with(activity).load(photos.get(position).url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loadingLayout.setVisibility(View.VISIBLE);
                // Returning false in both callbacks lets Glide still set the image or error
                // drawable itself; the listener only toggles the overlay.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                               Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadingLayout.setVisibility(View.GONE);
                return false;
            }
        }).error(loadingPlaceholder).placeholder(loadingPlaceholder).into(imageView);

        // 点击后关闭页面
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                activity.finish();
            }
        });

        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Added at child index 0; isViewFromObject relies on the returned object being this same
        // view.
        container.addView(viewItemPhotoView, 0);

        return viewItemPhotoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }
}
