/*
 * Static entry point that initialises ShareSDK with the given context.
 */
package com.cyvaza.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class ShareSdkInitializer {

    public static void initSdk(Context context) {
        ShareSDK.initSDK(context);
    }

}
