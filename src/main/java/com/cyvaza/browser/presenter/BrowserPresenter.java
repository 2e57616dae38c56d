package com.cyvaza.browser.presenter;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyvaza.browser.callback.BrowserCallback;

public class BrowserPresenter {

    private BrowserCallback browser;

    private WebSettingsPresenter settingsPresenter;

    private DownloadHandler listenerPresenter;

    private UserAgentPresenter userAgentPresenter;

    private ChromeClientPresenter chromePresenter;

    private WebClientPresenter clientPresenter;

    public BrowserPresenter(BrowserCallback browser){
        this.browser=browser;
        settingsPresenter=new WebSettingsPresenter();
        listenerPresenter=new DownloadHandler();
        userAgentPresenter=new UserAgentPresenter();
        chromePresenter=new ChromeClientPresenter(browser);
        clientPresenter=new WebClientPresenter(browser);
    }

    public void configure(boolean clearCookies){

        settingsPresenter.apply(browser.getWebView());
        listenerPresenter.bind(browser.getWebView());
        userAgentPresenter.applyUserAgent(browser.getWebView());
        chromePresenter.attach(browser.getWebView());
        clientPresenter.attach(browser.getWebView());

        if(clearCookies){
            CookieSyncManager.createInstance(browser.getContext());
            CookieManager.getInstance().removeAllCookie();
        }
    }

}
