package com.cyvaza.browser.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import syvelio.mage.log.MageLog;

public class DownloadHandler implements DownloadListener {

    private Context context;

    public void bind(WebView webView){
        context=webView.getContext();
        webView.setDownloadListener(this);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MageLog.info("BrowserListenerPresenter: 发现下载行为，url = " + url);
        MageLog.info("BrowserListenerPresenter: 下载行为交给系统浏览器处理");

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            MageLog.info("BrowserListenerPresenter: no activity can handle url = " + url);
        }
    }

}
