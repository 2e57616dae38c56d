// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: sharing to the WeChat moments timeline.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
