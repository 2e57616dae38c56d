/*
 * Shows one image full-screen in a zoomable PhotoView, taken from a local file path or a URL
 * passed in the launching intent. Glide loads the image and cross-fades it in, and the screen
 * closes at once when neither value is present.
 */
package com.cyvaza.browser.preview;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpExtras;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvaza.browser.R;
import com.cyvaza.framework.base.activity.BaseActivity;

import java.io.File;

/**
 * 大图预览页面
 */
public class ImagePreview extends BaseActivity {


    private PhotoView photoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_web_image_preview);

        photoView = (PhotoView) findViewById(R.id.photo_view);

        String path = JumpExtras.getString("path", getIntent());
        String url = JumpExtras.getString("url", getIntent());

        Uri uri = null;

        // A non-empty path wins over url, so when both are supplied the local file is shown and
        // the URL is ignored.
        if (!PathUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
        } else if (!PathUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }

        // With no usable source the activity finishes before Glide is touched, so the view is
        // never bound to a null load.
        if (uri == null) {
            finish();
            return;
        }

        Glide.with(this).load(uri)
                .crossFade()
                .into(photoView);
    }
}
