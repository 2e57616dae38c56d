package com.cyvaza.browser.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import syvelio.mage.utils.AppUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.log.MageLog;
import syvelio.mage.pages.PageManager;

import com.cyvaza.browser.callback.BrowserCallback;

import org.json.JSONException;

public class WebClientPresenter {

    private static final String[] imageExtensions=new String[]{"jpg", "jpeg", "png", "gif"};

    private BrowserCallback browser;

    private WebViewClient webClient;

    private String host="jymktclient.com";

    private String packageName="com.date";
    private String splashActivity="com.cyvaza.baihejiayuan.LaunchActivity";
    private String marketUrl="market://details?id="+packageName;

    private String pageName ="";

    public WebClientPresenter(BrowserCallback browser){
        this.browser=browser;

        pageName=PageManager.getInstance().findPage(browser.getClass().getName()).getName();

        createClient();
    }

    public void attach(WebView webView){
        webView.setWebViewClient(webClient);
    }

    private void createClient(){
        webClient=new WebViewClient(){
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return browser.interceptRequest(url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return browser.interceptRequest(webResourceRequest.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                webView.loadUrl("javascript:window.handler.getPreUrl(document.getElementById(\"nav_prepage\").innerText);");

                webView.loadUrl("javascript:getRightAction()");

                //    识别js注入的跳转代码
                if (PathUtils.isEmpty(webView.getUrl())) {
                    return;
                }

                webView.loadUrl("javascript:getJumpTo()");

                browser.onPageFinished(webView,url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                MageLog.info("onPageStarted.url=" + url);
                browser.onPageStarted(webView,url,bitmap);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                MageLog.info("shouldOverrideUrlLoading.request.uri=" + uri);


                //    如果不是http或https，交给能处理该地址的应用
                if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    if (AppUtils.isUriHandlable(browser.getContext(), uri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            browser.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                try {
                    boolean handled = UrlRouter.handleUrl((Activity) browser.getContext(), request.getUrl().toString());
                    if (handled) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MageLog.info("shouldOverrideUrlLoading.url=" + url);
                Uri uri = Uri.parse(url);

                //    如果不是http或https，交给能处理该地址的应用
                if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    if (AppUtils.isUriHandlable(browser.getContext(), uri)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            browser.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                try {
                    boolean handled = UrlRouter.handleUrl((Activity) browser.getContext(), url);
                    if (handled) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

}
