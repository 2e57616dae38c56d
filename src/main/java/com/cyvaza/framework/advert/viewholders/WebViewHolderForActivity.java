/*
 * Shows a web-page advert in an activity. findViews looks up the WebView and configures its
 * settings once. loadData then loads the advert's webUrl into that already configured view, so
 * findViews has to run before loadData.
 */
package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;

public class WebViewHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_loop;

    private WebView webView;

    public WebViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // This loads webUrl, not mediaUrl, which the image and GIF holders use.
        webView.loadUrl(getData().webUrl);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        // These three calls turn off file-system and file-URL access, while the next line turns
        // JavaScript on for the advert page.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        // Zoom support, together with the two viewport settings below, lets wide pages fit the
        // screen.
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    }
}
