package com.cyvaza.browser.presenter;

import android.webkit.WebView;

import syvelio.mage.utils.AppUtils;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.util.DeviceUtil;

public class UserAgentPresenter {

    public void applyUserAgent(WebView webView){
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder(userAgent);

        builder.append(" JYWebInfo channelid/");
        builder.append(DeviceUtil.getCity());

        builder.append(" clientid/");
        builder.append(DeviceUtil.getPlatformId());

        builder.append(" ver/");

        String versionName = AppUtils.getVersionName(webView.getContext());
        builder.append(versionName);

        MageLog.info("BrowserUserAgentPresenter: WebViewUserAgent=" + builder.toString());

        webView.getSettings().setUserAgentString(builder.toString());
    }

}
