/*
 * Drives the share menu. setup creates a WebPageSharer for an activity and its content,
 * withListener attaches a status listener, and showShareMenu opens a three-column grid dialog of
 * ShareBoardAdapter items. A tap in that dialog comes back to onItemClick, which initialises
 * ShareSDK, starts the share for the chosen platform and closes the dialog. setup has to be called
 * before the other two methods.
 */
package com.cyvaza.share.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.dialog.base.MageBaseDialog;
import syvelio.framework.dialog.base.OnDialogItemClickListener;
import syvelio.mage.log.MageLog;

import com.cyvaza.share.adapter.ShareBoardAdapter;
import com.cyvaza.share.adapter.ShareItem;
import com.cyvaza.share.api.ShareStatusListener;
import com.cyvaza.share.core.ShareBase;
import com.cyvaza.share.core.ShareContent;
import com.cyvaza.share.core.WebPageSharer;

/**
 * 页面描述：分享Presenter
 */

public class SharePresenter implements OnDialogItemClickListener {

    /**
     * Assigned only by setup and null until then.
     */
    private ShareBase sharer;

    /**
     * 传入参数
     */
    public SharePresenter setup(@NonNull Activity activity, @NonNull ShareContent shareContent) {
        //默认发送的是H5链接
        sharer = new WebPageSharer(activity, shareContent);
        return this;
    }

    public SharePresenter withListener(@NonNull ShareStatusListener listener) {
        // Throws a NullPointerException if setup has not run yet, since sharer is still null.
        sharer.setListener(listener);
        return this;
    }

    /**
     * 根据传入参数，加载分享项，并且执行相应操作
     */
    public void showShareMenu() {
        // Without setup the menu is not shown; the call only logs an error and returns.
        if (sharer == null) {
            MageLog.errorWithTag("JY_SharePresenter", "调用showShareMenu()之前必须调用withXXX()!");
            return;
        }
        DialogBuilder.createGridDialog(sharer.getActivity(), 3)
                .setAdapter(new ShareBoardAdapter(sharer.getActivity()))
                .setCancelable(true)
                .setOnItemClickListener(this)
                .create()
                .show();
    }

    @Override
    public void onItemClick(MageBaseDialog dialog, Object data, View view, int position) {

        // Only ShareItem data from ShareBoardAdapter starts a share. Any other data skips straight
        // to closing the dialog.
        if (data instanceof ShareItem) {

            String platform = ((ShareItem) data).getPlatformName();

            //初始化SDK
            if (sharer.getActivity() != null) {
                // The SDK is initialised on each tap, before sharing, with the sharer's activity.
                // A null activity skips this step.
                ShareSDK.initSDK(sharer.getActivity());
            }

            //根据不同的平台执行不同的分享
            if (platform.equals(Wechat.NAME)) {

                sharer.shareToWechat();

            } else if (platform.equals(WechatMoments.NAME)) {

                sharer.shareToMoments();

            }
        }

        //关闭弹窗
        dialog.close();

    }
}
