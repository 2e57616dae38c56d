package com.cyvaza.browser.presenter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.resource.ResourceHelper;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.browser.R;
import com.cyvaza.browser.callback.BrowserCallback;

public class ChromeClientPresenter {

    private BrowserCallback browser;

    private WebChromeClient chromeClient;

    public ChromeClientPresenter(BrowserCallback browser){
        this.browser=browser;
        createClient();
    }

    public void attach(WebView webView){
        webView.setWebChromeClient(chromeClient);
    }

    private void createClient(){
        chromeClient=new WebChromeClient(){
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

                browser.onIconReceived(view,icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (PathUtils.isEmpty(view.getUrl())) {
                    return;
                }

                if (view.getUrl().endsWith("goodslist")) {
                    browser.onTitleReceived(view,ResourceHelper.getString(view.getContext(), R.string.jy_browser_shopping));
                    return;
                }


                browser.onTitleReceived(view,title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                DialogBuilder.createAlertDialog(view.getContext())
                        .setMessage(message)
                        .setPositiveButton(R.string.jy_common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.confirm();
                            }
                        })
                        .setNegativeButton(R.string.jy_common_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.cancel();
                            }
                        }).show(250);

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                browser.onProgressChanged(view,newProgress);
            }
        };
    }

}
