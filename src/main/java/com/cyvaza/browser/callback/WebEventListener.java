package com.cyvaza.browser.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebEventListener {

    void onTitleReceived(WebView view, String title);

    void onIconReceived(WebView view, Bitmap bitmap);

    void onProgressChanged(WebView webView, int progress);

}
