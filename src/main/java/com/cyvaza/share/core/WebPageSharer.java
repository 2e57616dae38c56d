/*
 * Shares ShareContent as a web page to one of two chat targets through ShareSDK. Both public share
 * methods call doShare with the platform name and a matching parameter object. doShare reports
 * onStart, builds the tracked link, fills and logs the parameters, checks the platform client, and
 * only then calls the SDK. Outcomes reach the optional ShareStatusListener either directly, for an
 * invalid link or an unavailable client, or through a PlatformActionListener for the SDK's own
 * result.
 */
package com.cyvaza.share.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.share.api.ShareStatusListener;

import java.util.HashMap;

public class WebPageSharer extends ShareBase {

    private ShareContent shareContent;

    private ShareStatusListener listener;

    public WebPageSharer(@NonNull Activity activity, @NonNull ShareContent shareContent) {
        setActivity(activity);
        setShareContent(shareContent);
    }

    /**
     * Returns this so content can be swapped and a share started in one chain. Later shares use
     * the new content.
     */
    public WebPageSharer setShareContent(@NonNull ShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    @Override
    public void setListener(final ShareStatusListener listener) {
        // May be null, in which case every report in doShare is skipped.
        this.listener = listener;
    }


    @Override
    public void shareToWechat() {
        doShare(Wechat.NAME, new Wechat.ShareParams());
    }

    @Override
    public void shareToMoments() {
        doShare(WechatMoments.NAME, new WechatMoments.ShareParams());
    }

    /**
     * 实际的分享方法
     */
    private void doShare(String platform, Platform.ShareParams shareParams) {

        // onStart fires before any check. A listener therefore sees it even when the attempt ends
        // at once with onError or onUnavailable.
        if (listener != null) {
            listener.onStart(platform);
        }

        String shareUrl = buildShareUrl(shareContent.getUrl(), platform);

        // An empty link stops the share before any SDK call. The error carries a plain message
        // instead of an SDK exception.
        if (PathUtils.isEmpty(shareUrl)) {
            if (listener != null) {
                listener.onError(platform, new Throwable("无效的分享地址"));
            }
            return;
        }

        shareParams.setTitle(shareContent.getTitle());
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareContent.getImageUrl());
        shareParams.setText(shareContent.getText());
        // The share type tells the SDK to send a web-page share built from the four fields set
        // above.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        MageLog.infoWithTag("ShareWebPage", "-----------Share To " + platform + "-------------");
        MageLog.infoWithTag("ShareWebPage", "  |-----Title = " + shareParams.getTitle());
        MageLog.infoWithTag("ShareWebPage", "  |-----Url = " + shareParams.getUrl());
        MageLog.infoWithTag("ShareWebPage", "  |-----ImageUrl = " + shareParams.getImageUrl());
        MageLog.infoWithTag("ShareWebPage", "  |-----Text = " + shareParams.getText());
        MageLog.infoWithTag("ShareWebPage", "  |-----ShareType = SHARE_WEBPAGE");

        // The platform is looked up by the same name the ShareItem carries. A client that fails
        // isClientValid ends the attempt with onUnavailable and no share call.
        Platform pm = ShareSDK.getPlatform(platform);

        //判断微信客户端是否可用
        if (!pm.isClientValid()) {
            //客户端不可用
            if (listener != null) {
                listener.onUnavailable(platform);
            }
            return;
        }

        if (listener != null) {
            // The SDK reports with its own Platform object, so names passed on come from
            // platform.getName(). When there is no status listener, no action listener is set at
            // all.
            pm.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    listener.onComplete(platform.getName());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    listener.onError(platform.getName(), throwable);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    listener.onCancel(platform.getName());
                }
            });
        }

        // Nothing after this call reports the outcome; only the action listener above does.
        pm.share(shareParams);
    }

}
