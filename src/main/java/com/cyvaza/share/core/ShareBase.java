/*
 * Base for sharers that keeps the host activity and builds the tracked link sent to a platform.
 */
package com.cyvaza.share.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.share.api.ShareController;

public abstract class ShareBase implements ShareController {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 向指定链接中添加上内容投放信息
     */
    public String buildShareUrl(@NonNull String currentUrl, String platform) {
        // Empty input gives an empty result. WebPageSharer treats that as an invalid address and
        // reports it as an error.
        if (PathUtils.isEmpty(currentUrl)) {
            return "";
        }
        // The separator is chosen so existing query parameters survive. 'page?a=1' with platform
        // Wechat becomes 'page?a=1&platform=Wechat&forward_time=<millis>', while 'page' becomes
        // 'page?platform=Wechat&forward_time=<millis>'. The timestamp differs on every call.
        if (currentUrl.contains("?")) {
            return currentUrl + "&platform=" + platform + "&forward_time=" + System.currentTimeMillis();
        } else {
            return currentUrl + "?platform=" + platform + "&forward_time=" + System.currentTimeMillis();
        }
    }

}
