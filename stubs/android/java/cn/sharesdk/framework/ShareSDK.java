// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: looks up the WeChat platforms, which hand shares
// on to the WeChat open SDK.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns null for an unknown name or before initSDK. */
    public static Platform getPlatform(String name) {
        if (context == null) {
            return null;
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }
}
