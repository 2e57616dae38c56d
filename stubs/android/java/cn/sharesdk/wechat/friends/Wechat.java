// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: sharing to a WeChat chat.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
