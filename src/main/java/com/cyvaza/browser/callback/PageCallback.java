package com.cyvaza.browser.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageCallback {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

}
