/*
 * Shows a web-page advert in a fragment. findViews finds the WebView and applies its settings a
 * single time. loadData then loads the advert's webUrl, so it depends on findViews having run
 * first.
 */
package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;

public class WebViewHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    public static final int LAYOUT_ID = R.layout.jy_advert_view_loop;

    private WebView webView;

    public WebViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // This reads the advert's webUrl field rather than its media URL.
        webView.loadUrl(getData().webUrl);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        // Local file access is turned off in all three forms, while JavaScript is turned on below
        // for the page's scripts.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    }
}
