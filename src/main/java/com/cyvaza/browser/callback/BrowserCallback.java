package com.cyvaza.browser.callback;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface BrowserCallback extends WebEventListener, PageCallback{

    Context getContext();

    WebResourceResponse interceptRequest(String url);

    WebView getWebView();

}
