/*
 * Adds sharing of the current page to the browser. While the share button is shown, each address
 * passed to handleInterceptUrl is screened: those ending in jpg, jpeg or png are fetched only far
 * enough to read their size, and stored as qualified when both sides reach 200 pixels, otherwise
 * as unqualified. Both lists are emptied when a new page starts loading, and every access to them
 * locks the activity because collection runs on another thread. share() takes the url field as
 * title, the WebView's address as link, and the image whose ratio is nearest 1, preferring
 * qualified ones. Each share step is reported as a statistics event.
 */
package com.cyvaza.browser;

import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.codec.Base64Util;
import com.cyvaza.framework.util.PageStatsReporter;
import com.cyvaza.share.api.ShareStatusListener;
import com.cyvaza.share.core.ShareContent;
import com.cyvaza.share.presenter.SharePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Activity：负责Browser的分享逻辑
 */

public class JY_Browser_Share extends JY_BaseBrowser {
    // 是否激活分享
    public boolean shareEnabled = false;

    // 是否激活分享
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    // 是否显示分享按钮（extra showShare）
    private boolean showShare = false;

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    /**
     * 准备分享：显示了分享按钮时激活分享，并上报点击
     *
     * @param source_click   来源
     * @param action_success 操作
     */
    public void prepareShare(int source_click, int action_success) {
        // Sharing is enabled only while the share button is shown, so share() stays a no-op
        // otherwise; the click is reported with the caller's codes either way.
        setShareEnabled(isShowShare());
        reportShareResult(source_click, action_success);
    }

    /**
     * 开始分享
     */
    public void startShare() {
        share();
    }

    /**
     * 新页面开始加载时清空收集到的图片
     */
    protected synchronized void onPageLoadStart() {
        // Both lists are emptied under the activity's lock, so images from the previous page never
        // compete in the next share; clearQualifiedImages re-enters the same lock.
        clearQualifiedImages();
        unqualifiedImages.clear();
    }

    /**
     * WebView的资源请求（非UI线程）：显示分享按钮时收集可分享的图片
     */
    protected void handleInterceptUrl(String url) {
        // While the share button is hidden nothing is collected and no image is fetched.
        if (isShowShare()) {
            collectImage(url);
        }
    }

    // 允许的图片后缀
    private String[] imageSuffixes = new String[]{"jpg", "jpeg", "png"};

    // 图片的最小尺寸
    private int minImageSize = 200;

    // 符合尺寸要求的图片
    private ArrayList<ProgressRatio> qualifiedImages = new ArrayList<>();

    // 不符合尺寸要求的图片
    private ArrayList<ProgressRatio> unqualifiedImages = new ArrayList<>();

    /**
     * 清空可分享的图片
     */
    public synchronized void clearQualifiedImages() {
        qualifiedImages.clear();
    }

    /**
     * 分享
     */
    public void share() {

        // Until prepareShare has enabled sharing, no menu is shown.
        if (!isShareEnabled()) {
            return;
        }

        // 填充数据并进行分享
        final String sharedTitle = getUrl();
        // The link is whatever the WebView shows at this moment, not the entry address.
        final String sharedUrl = webView.getUrl();
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(sharedTitle);
        shareContent.setUrl(sharedUrl);

        // 如果有符合尺寸要求的图片，那么直接找最适合的就行了
        String imageUrl = pickBestImage(qualifiedImages);
        // An empty string from pickBestImage means no qualified image; the fallback may also give
        // an empty string, which is then set as the image URL.
        if (PathUtils.isEmpty(imageUrl)) {
            // 如果没有符合尺寸要求的图片，那么从不符合的图片里面找最适合的
            imageUrl = pickBestImage(unqualifiedImages);
        }

        shareContent.setImageUrl(imageUrl);

        // Statistics codes: the first value is 1 for Wechat and 2 for WechatMoments, and other
        // platforms are not reported; the second is 1 start, 2 complete, 3 unavailable or error, 4
        // cancel. Toasts still show for every platform.
        new SharePresenter()
                .setup(JY_Browser_Share.this, shareContent)
                .withListener(new ShareStatusListener() {
                    @Override
                    public void onStart(String platform) {
                        if (platform.equals(Wechat.NAME)) {
                            reportShareResult(1, 1);
                        } else if (platform.equals(WechatMoments.NAME)) {
                            reportShareResult(2, 1);
                        }
                    }

                    @Override
                    public void onComplete(String platform) {
                        if (platform.equals(Wechat.NAME)) {
                            reportShareResult(1, 2);
                        } else if (platform.equals(WechatMoments.NAME)) {
                            reportShareResult(2, 2);
                        }
                        MageLog.info("成功分享到" + platform + "!");
                        showToast(R.string.jy_share_success, 0);
                    }

                    @Override
                    public void onUnavailable(String platform) {
                        if (platform.equals(Wechat.NAME)) {
                            reportShareResult(1, 3);
                        } else if (platform.equals(WechatMoments.NAME)) {
                            reportShareResult(2, 3);
                        }
                        MageLog.info("分享到" + platform + "分享失败: 客户端不可用");
                        showToast(R.string.jy_share_client_not_valid, 0);
                    }

                    @Override
                    public void onError(String platform, Throwable throwable) {
                        if (platform.equals(Wechat.NAME)) {
                            reportShareResult(1, 3);
                        } else if (platform.equals(WechatMoments.NAME)) {
                            reportShareResult(2, 3);
                        }

                        if (throwable != null) {
                            MageLog.info("分享到" + platform + "失败:  reason = " + throwable.getMessage());
                        } else {
                            MageLog.info("分享到" + platform + "失败:  reason = 未知错误");
                        }
                        showToast(R.string.jy_share_error, 0);
                    }

                    @Override
                    public void onCancel(String platform) {
                        if (platform.equals(Wechat.NAME)) {
                            reportShareResult(1, 4);
                        } else if (platform.equals(WechatMoments.NAME)) {
                            reportShareResult(2, 4);
                        }
                        MageLog.info("用户取消分享到" + platform);
                    }
                })
                .showShareMenu();
    }

    /**
     * 收集浏览器加载的图片
     *
     * @param imageUrl
     */
    public void collectImage(String imageUrl) {

        // Empty addresses are ignored before any logging or network work.
        if (PathUtils.isEmpty(imageUrl)) {
            return;
        }

        MageLog.infoWithTag("JY_WebBrowser", "发现链接 url = " + imageUrl);

        // The suffix test is case-sensitive and looks at the end of the whole address, so an
        // upper-case extension or a query string after the extension is skipped.
        if (!hasImageSuffix(imageUrl)) {
            MageLog.infoWithTag("JY_WebBrowser", "不是我们希望的图片类型");
            return;
        }

        URL url;
        try {

            // Opens the address over the network and blocks until the header is read, so this
            // belongs off the UI thread.
            url = new URL(imageUrl);

            InputStream is = url.openStream();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated; the stream is closed
            // in finally even if decoding throws.
            options.inJustDecodeBounds = true;

            try {
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }

            // If the data cannot be decoded both sizes stay -1 and the image lands in the
            // unqualified list.
            int width = options.outWidth;
            int height = options.outHeight;

            MageLog.infoWithTag("JY_WebBrowser", "图片大小 width = " + width + " , height = " + height);

            // Both sides must reach the minimum: a 640 by 180 image is unqualified because its
            // height is under 200.
            if (width < minImageSize || height < minImageSize) {
                MageLog.infoWithTag("JY_WebBrowser", "不可用于分享!");

                ProgressRatio image = new ProgressRatio(imageUrl, width, height);

                // Adds lock the activity, matching the synchronized readers and clears, since this
                // runs on a different thread from share().
                synchronized (this) {
                    unqualifiedImages.add(image);
                }
            } else {
                MageLog.infoWithTag("JY_WebBrowser", "可用于分享!");

                ProgressRatio image = new ProgressRatio(imageUrl, width, height);

                synchronized (this) {
                    qualifiedImages.add(image);
                }
            }

        } catch (IOException e) {
            // Unreachable or unreadable images are only printed and never recorded.
            e.printStackTrace();
        }

    }

    /**
     * 判断链接是否以允许的图片后缀结尾
     *
     * @param imageHeigth
     * @return
     */
    private boolean hasImageSuffix(String imageHeigth) {
        // Returns on the first matching suffix; jpeg is listed separately because jpg is not its
        // ending.
        for (String imageSuffix : imageSuffixes) {
            if (imageHeigth.endsWith(imageSuffix)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从图片数组中找到最适合的一张图片
     *
     * @param imageList
     * @return
     */
    private synchronized String pickBestImage(ArrayList<ProgressRatio> imageList) {

        // Keeps the entry whose getRatio() is nearest 1. The comparison is strict, so ties keep
        // the earlier entry: ratios 1.5, 0.75 and 1.25 give distances 0.5, 0.25 and 0.25, and the
        // 0.75 entry wins.
        float abs = 0.0f;
        float min = Float.MAX_VALUE;
        ProgressRatio bestImage = null;
        if (imageList.size() > 0) {
            for (ProgressRatio proportionImage : imageList) {
                ProgressRatio image = proportionImage;

                abs = Math.abs(image.getRatio() - 1);

                if (abs < min) {
                    min = abs;
                    bestImage = image;
                }
            }
        }

        // An empty list, or one where every distance is NaN, gives the empty string rather than
        // null.
        return bestImage != null ? bestImage.getText() : "";
    }

    /**
     * 上报分享统计
     *
     * @param source_click   来源
     * @param action_success 操作
     */
    public void reportShareResult(int source_click, int action_success) {
        // The source id is the source_id query parameter of the url extra as stored, falling back
        // to unknown when the extra or the parameter is empty.
        String webPageSourceID = "unknown";
        String webUrl = JumpExtras.getExtra("url", getIntent());
        if (!PathUtils.isEmpty(webUrl)) {
            Uri uri = Uri.parse(webUrl);
            webPageSourceID = uri.getQueryParameter("source_id");
            if (PathUtils.isEmpty(webPageSourceID)) {
                webPageSourceID = "unknown";
            }
        }
        MageLog.info("webPageSourceID = " + webPageSourceID);
        // The current address is Base64-encoded before joining; with source_id abc and a completed
        // Wechat share the event is share_abc_1_2_ followed by the encoded address.
        String webUrlEncode = Base64Util.encode(webView.getUrl());
        PageStatsReporter.recordEvent(getActivity(), "share_" + webPageSourceID + "_" + source_click + "_" + action_success + "_" + webUrlEncode);
    }
}
