/*
 * Shows a GIF advert inside an activity. findViews caches the GifImageView, and loadData takes the
 * last path segment of the advert's media URL. Only when that segment ends in "gif"
 * (case-insensitive) does it build a download request, tied to the activity, that saves the file
 * into the gif_cache directory under that segment's name. On success the file is decoded into a
 * GifDrawable and set as the view's background.
 */
package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import syvelio.mage.cache.CacheDirManager;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_gif;

    private GifImageView gifImageView;

    public GifViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // Example: "x/y/ad.GIF" splits to ["x", "y", "ad.GIF"], so the index is 2 and the file
        // name is "ad.GIF". split drops trailing empty strings, so a URL that ends in "/" takes
        // its name from the segment before the slash.
        String[] temp = getData().mediaUrl.split("/");
        // A URL made only of slashes splits to an empty array, so nothing is loaded.
        if (temp.length == 0) {
            return;
        }

        final int index = temp.length - 1;
        // Any other ending, such as ".png", makes no request and leaves the view as it was.
        if (temp[index].toLowerCase().endsWith("gif")) {
            RequestFactory.downloadRequest()
                    .setRequestDesc("\u52a0\u8f7d\u5e7f\u544aGif\u56fe")
                    .setUrl(getData().mediaUrl)
                    .attachActivity(getActivity())
                    .setCacheDir(CacheDirManager.getInstance().getDirPath("gif_cache"))
                    .setFileName(temp[index])
                    .withHandler(new ResponseHandler() {
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            // gifImageView must already be set by findViews. If decoding fails,
                            // the stack trace is printed and the background stays unchanged.
                            try {
                                gifImageView.setBackgroundDrawable(new GifDrawable(file.getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed download is ignored, so the view keeps whatever it showed
                        // before.
                        @Override
                        public void onError(BaseRequest request, String message) {
                        }
                    });
        }
    }

    @Override
    public void findViews() {
        gifImageView = (GifImageView) findViewById(R.id.ad_gif);
    }
}
