/*
 * Shows a GIF animation in a pull-to-refresh header. initRefreshViews inflates the header layout,
 * loads the GIF stopped, and sets it as the background of the refresh_image view. The
 * PtrFrameLayout callbacks then share that one gifDrawable field. They start it when a refresh
 * begins and stop it on completion or reset. While the user pulls, they toggle it around the
 * refresh threshold. initRefreshViews has to run before any callback, because every callback uses
 * gifDrawable without a null check.
 */
package com.cyvaza.framework.presenters.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import syvelio.framework.refresh.MageRefreshHeader;

import com.cyvaza.framework.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class JY_RefreshHeader extends MageRefreshHeader {
    private GifImageView imageView;
    private GifDrawable gifDrawable;

    public JY_RefreshHeader(Context context) {
        super(context);
    }

    public JY_RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JY_RefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View initRefreshViews() {
        // Passing false for attachToRoot keeps the inflated view detached, so it is returned to
        // the caller to place rather than being added to this header here.
        View refresh_View = LayoutInflater.from(getContext()).inflate(R.layout.jy_framwork_refresh_header, this, false);

        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh_gif);
            // The GIF is stopped right after loading so it stays still until the pull crosses the
            // threshold or a refresh begins.
            gifDrawable.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageView = (GifImageView) refresh_View.findViewById(R.id.refresh_image);
        // The GIF goes in as the background, not the image source, so it fills the view's bounds
        // behind any image content.
        imageView.setBackground(gifDrawable);

        return refresh_View;
    }


    /**
     * Nothing happens here; whether the GIF runs before the refresh is decided only by
     * onUIPositionChange.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The isRunning guard lets repeated begin callbacks leave an already running animation
        // alone.
        if (!gifDrawable.isRunning())
            gifDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (gifDrawable.isRunning())
            gifDrawable.stop();
    }

    /**
     * A reset stops the GIF in the same way as completion, so the header is still when the next
     * pull starts.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (gifDrawable.isRunning())
            gifDrawable.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // 2: pulling, refresh not started yet
        if (status == 2) {
            // While pulling, the GIF runs when ptrIndicator.getCurrentPercent() is at or above the frame's refresh
            // ratio and stops below it. This follows the finger back and forth.
            if (ptrIndicator.getCurrentPercent() >= frame.getRatioOfHeaderToHeightRefresh()) {
                if (!gifDrawable.isRunning()) {
                    gifDrawable.start();
                }
            } else {
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            }
        }
    }


}
