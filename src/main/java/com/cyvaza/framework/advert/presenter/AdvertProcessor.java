/*
 * Static click and view reporting for adverts. Both reportClick overloads follow the same steps.
 * Unless the advert is already marked clicked, they queue one AD_CLICKED AdvertCallbackTask per
 * non-empty click URL with AdvertStatisticsService and mark it clicked. They then always navigate
 * by go: -100000 opens link with ACTION_VIEW, -100001 opens it only if something handles the URI,
 * and any other value goes to GoLinkUtil as {go, link}. reportView queues AD_VIEW tasks the same
 * way. The flags live on the Advertisement object, so duplicates are suppressed only for that same
 * instance.
 */
package com.cyvaza.framework.advert.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.AppUtils;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.advert.BillBoardLayout;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.services.AdvertStatisticsService;
import com.cyvaza.framework.util.GoLinkUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertProcessor {

    /**
     * 广告点击上报
     *
     * @param advertisement 被点击的广告
     * @param activity      当前Activity
     */
    public static void reportClick(Advertisement advertisement, Activity activity) {
        MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 即将点击上报! id = " + advertisement.adId);

        // 点击上报
        if (!advertisement.clicked) {
            List<String> urls = advertisement.clickTraceUrl;
            if (urls != null && urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    // Blank entries are skipped, so ["a", "", "b"] queues two tasks.
                    if (!PathUtils.isEmpty(url)) {
                        // 把该地址放入待上传列表
                        AdvertCallbackTask task = new AdvertCallbackTask(AdvertCallbackTask.AD_CLICKED, url);
                        // 将指定的广告位点击上报任务加入处理任务队列
                        AdvertStatisticsService.addTask(activity.getApplicationContext(), task);
                        MageLog.infoWithTag(BillBoardLayout.TAG, (advertisement.adId + "点击上报: " + url));
                    }
                }
            }
            // Set even when no URL was queued, so a later click on the same object never retries,
            // unlike reportView, which sets viewed only when the list is non-empty.
            advertisement.clicked = true;
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 点击上报成功!id = " + advertisement.adId);
        } else {
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 点击已上报过，无需重复上报!id = " + advertisement.adId);
        }

        // link字段跳转
        if (advertisement.go == -100000) {
            // 跳转至遵循规范的网络链接地址链接
            Intent intent = new Intent();
            // Reached on every click, reported or not. The link is opened without first checking
            // for a handler, unlike the -100001 branch.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(advertisement.link));
            activity.startActivity(intent);
        } else if (advertisement.go == -100001) {
            // 跳转至规范的任意形式链接地址
            Uri uri = Uri.parse(advertisement.link);

            // When nothing can handle the URI, the click is reported but no navigation happens.
            if (AppUtils.isUriHandlable(activity, uri)) {
                // 如果安装了相关应用，进行跳转
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        } else {
            // 跳转至本应用内一个由唯一字符串所标识的界面
            try {
                // Covers every other go value, including the default 0. For example, go 5 with
                // link "x" passes {"go":5,"link":"x"} to GoLinkUtil.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("go", advertisement.go);
                jsonObject.put("link", advertisement.link);
                GoLinkUtil.goLink(activity, jsonObject);
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * 广告点击上报
     *
     * @param advertisement 被点击的广告
     * @param fragment      当前Fragment
     */
    public static void reportClick(Advertisement advertisement, Fragment fragment) {
        // Same steps as the activity overload. The tasks use the fragment's application context,
        // -100000 starts from the hosting activity, -100001 starts from getContext(), and
        // GoLinkUtil receives the fragment itself.
        MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 即将点击上报! id = " + advertisement.adId);

        // 点击上报
        if (!advertisement.clicked) {
            List<String> urls = advertisement.clickTraceUrl;
            if (urls != null && urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!PathUtils.isEmpty(url)) {
                        // 把该地址放入待上传列表
                        AdvertCallbackTask task = new AdvertCallbackTask(AdvertCallbackTask.AD_CLICKED, url);
                        // 将指定的广告位点击上报任务加入处理任务队列
                        AdvertStatisticsService.addTask(fragment.getContext().getApplicationContext(), task);
                        MageLog.infoWithTag(BillBoardLayout.TAG, (advertisement.adId + "点击上报: " + url));
                    }
                }
            }
            advertisement.clicked = true;
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 点击上报成功!id = " + advertisement.adId);
        } else {
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertClicked: 点击已上报过，无需重复上报!id = " + advertisement.adId);
        }

        // link字段跳转
        if (advertisement.go == -100000) {
            // 跳转至遵循规范的网络链接地址链接
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(advertisement.link));
            fragment.getActivity().startActivity(intent);
        } else if (advertisement.go == -100001) {
            // 跳转至规范的任意形式链接地址
            Uri uri = Uri.parse(advertisement.link);

            if (AppUtils.isUriHandlable(fragment.getContext(), uri)) {
                // 如果安装了相关应用，进行跳转
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                fragment.getContext().startActivity(intent);
            }
        } else {
            // 跳转至本应用内一个由唯一字符串所标识的界面
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("go", advertisement.go);
                jsonObject.put("link", advertisement.link);
                GoLinkUtil.goLink(fragment, jsonObject);
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * 广告展示上报
     *
     * @param advertisement 被展示的广告
     */
    public static void reportView(Advertisement advertisement, Context context) {
        // Unlike reportClick, this only queues trace tasks and never navigates.
        MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertView: 即将展示上报! id = " + advertisement.adId);

        // 展示已上报过，直接跳过
        if (advertisement.viewed) {
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertView: 已上报过，无需重复上报!id = " + advertisement.adId);
            return;
        }

        // 准备展示上报
        List<String> urls = advertisement.viewTraceUrl;
        // viewed is set only inside this branch. An advert with a null or empty list stays
        // unviewed and is checked again on each call, while a list of only blank URLs queues
        // nothing yet still marks it viewed.
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (!PathUtils.isEmpty(url)) {
                    // 把该地址放入待上传列表
                    AdvertCallbackTask task = new AdvertCallbackTask(AdvertCallbackTask.AD_VIEW, url);
                    // 将指定的广告位展示上报任务加入处理任务队列
                    AdvertStatisticsService.addTask(context.getApplicationContext(), task);
                    MageLog.infoWithTag(BillBoardLayout.TAG, (advertisement.adId + "展示上报: " + url));
                }
            }
            advertisement.viewed = true;
            MageLog.infoWithTag(BillBoardLayout.TAG, "AdvertProcessor.onAdvertView: 展示上报成功!id = " + advertisement.adId);
        }
    }


}
