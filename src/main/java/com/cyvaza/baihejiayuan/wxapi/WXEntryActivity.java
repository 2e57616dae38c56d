/*
 * Handles requests coming from WeChat through the handler base class. A get-message request
 * relaunches this app through its own launch intent, and a show-message request carrying
 * app-extend data shows that data's extra info as a short toast.
 */
package com.cyvaza.baihejiayuan.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {//从微信直接启动
            Intent iLaunchMyself = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage wxMediaMessage) {
        // Messages with any other media type, or with no media object, are ignored without
        // feedback.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof cn.sharesdk.wechat.utils.WXAppExtendObject)) {
            WXAppExtendObject ext = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, ext.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
