/*
 * Shows a GIF advert inside a fragment. findViews caches the GifImageView. loadData takes the last
 * segment of the media URL and, only if it ends in "gif" (case-insensitive), downloads the file
 * through a request tied to the fragment into the gif_cache directory under that name. The decoded
 * GifDrawable then becomes the view's background.
 */
package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.mage.cache.CacheDirManager;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_gif;

    private GifImageView gifImageView;

    public GifViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Example: "x/y/ad.gif" gives three parts, so index 2 names the cached file "ad.gif".
        // Trailing empty parts are dropped by split.
        String[] temp = getData().mediaUrl.split("/");
        // Only a URL made entirely of slashes yields no segments; that case loads nothing.
        if (temp.length == 0) {
            return;
        }

        // 与Activity版相同: 下载gif后作为背景显示
        final int index = temp.length - 1;
        // The lowercase copy is used only for the check; the file keeps its original case.
        if (temp[index].toLowerCase().endsWith("gif")) {
            RequestFactory.downloadRequest()
                    .setRequestDesc("\u52a0\u8f7d\u5e7f\u544aGif\u56fe")
                    .setUrl(getData().mediaUrl)
                    .attachFragment(getFragment())
                    .setCacheDir(CacheDirManager.getInstance().getDirPath("gif_cache"))
                    .setFileName(temp[index])
                    .withHandler(new ResponseHandler() {
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            // On an IOException the trace is printed and the background is left
                            // unchanged.
                            try {
                                gifImageView.setBackgroundDrawable(new GifDrawable(file.getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void findViews() {
        gifImageView = (GifImageView) findViewById(R.id.ad_gif);
    }
}
