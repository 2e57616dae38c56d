/*
 * Extends the Mage request builder with app-specific parameters. Attaching a page adds a link_path
 * describing where the user came from. withCommonParams adds client, device and screen details,
 * and withUserAndDevice adds identity plus a wider device, carrier and location profile. Each
 * method adds parameters to this request and returns it, so calls chain with the base builder's
 * setters before send.
 */
package com.cyvaza.framework.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import syvelio.mage.net.MageCallback;
import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.AppUtils;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.utils.ScreenUtils;
import syvelio.mage.pages.beans.Page;

import com.cyvaza.framework.codec.Md5Util;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.location.LocationInfo;

/**
 * Class Note: 定制的请求类
 */

public class JYRequest extends BaseRequest<JYRequest> {

    /**
     * 挂载Activity页面，自动提取linkPath参数
     * @param page 正在访问的页面
     */
    public JYRequest attachActivity(@NonNull Activity page) {
        // The base class records the Activity first, and link_path is added only when the
        // launching Intent carries a non-empty page_link_path extra.
        super.attachActivity(page);

        Intent intent = page.getIntent();
        if (intent != null) {
            String linkPath = syvelio.mage.jump.JumpExtras.getString("page_link_path", intent);
            if (!PathUtils.isEmpty(linkPath)) {
                addParam("link_path", linkPath);
            }
        }

        return this;
    }

    /**
     * 挂载Fragment
     * @param fragment 正在访问的Fragment
     * @return 请求自己
     */
    public JYRequest attachFragment(@NonNull Fragment fragment) {
        super.attachFragment(fragment);

        // Unlike attachActivity, the fragment variant adds link_path whenever the host Intent
        // exists, possibly as an empty string.
        Intent intent = fragment.getActivity().getIntent();
        if (intent != null) {
            String linkPath = syvelio.mage.jump.JumpExtras.getString("page_link_path", intent);
            StringBuilder stringBuilder = new StringBuilder();

            if (!PathUtils.isEmpty(linkPath)) {
                stringBuilder.append(linkPath);
            }

            Page page = syvelio.mage.pages.PageManager.getInstance().getPageByClassName(fragment.getClass().getName());
            if (page != null) {
                // The page id is appended after an underscore: link path "home" with page id 7
                // gives "home_7", and no link path gives "_7".
                stringBuilder.append("_" + page.getPageId());
            }
            addParam("link_path", stringBuilder.toString());
        }

        return this;
    }

    /**
     * Method Note: 为请求设置公共参数
     */
    public JYRequest withCommonParams() {
        Application app = syvelio.mage.Mage.getInstance().getApplication();

        // isJailbreak is sent as "1" for a rooted device and "0" otherwise.
        String isJailbroken =  DeviceUtils.isRooted() ? "1": "0";

        // lang is fixed; every other value is read from the device and application each time this
        // method is called.
        return this.addParam("lang", "zh-Hans")
                        .addParam("channelid", DeviceUtil.getCity())
                        .addParam("clientid", DeviceUtil.getPlatformId()) // 客户端编号
                        .addParam("ver", AppUtils.getVersionName(app)) // 版本号
                        .addParam("version", AppUtils.getVersion(app) + "")
                        .addParam("osv", DeviceUtils.getOsVersion()) // 系统固件信息
                        .addParam("mac", DeviceUtils.getMacAddress(app)) // Mac地址
                        .addParam("deviceid", DeviceUtils.getDeviceId(app)) // imei串
                        .addParam("bd", DeviceUtils.getBrand()) // 品牌
                        .addParam("traceid", DeviceUtils.getAndroidId(app)) // AndroidId
                        .addParam("dd", DeviceUtils.getModel()) // 型号
                        .addParam("isJailbreak", isJailbroken) // 是否越狱，0=不是，1=是
                        .addParam("width", ScreenUtils.getScreenWidth(app) + "") // 屏幕宽度
                        .addParam("height", ScreenUtils.getScreenHeight(app) + ""); // 屏幕高度
    }

    /**
     * Returns an empty string when the session has no user, otherwise the uid converted to text.
     */
    private String getCurrentUid() {
        if (UserSession.getUserInfo() == null) {
            return "";
        } else {
            return UserSession.getUserInfo().uid + "";
        }
    }

    public JYRequest withUserAndDevice() {
        Context context = syvelio.mage.Mage.getInstance().getApplication();

        String uid;
        String token;

        // A logged-in user sends the session uid and token. A guest sends the device id as uid and
        // a token of "guest_" plus the MD5 hex of that id, a fixed salt and the platform id, so
        // the guest token stays the same while those inputs do.
        if (UserSession.isLoggedIn()) { // 如果已经登录
            uid = getCurrentUid();
            token = UserSession.getToken();
        } else {
            uid = DeviceUtils.getDeviceId(context);
            token = "guest_" + Md5Util.md5Hex(uid + "GUEST_TOKEN_SALT" + DeviceUtil.getPlatformId());
        }

        this.addParam("token", token);
        this.addParam("uid", uid);

        // The SIM operator code is mapped to the carrier number sent below: the three mobile codes
        // give 1, the unicom code gives 2, the telecom code gives 3, and an empty or unmatched
        // code gives 0.
        String operatorName = DeviceUtils.getSimOperator();
        String operatorNo;
        if (PathUtils.isEmpty(operatorName)) {
            operatorNo = "0";
        } else if (DeviceUtils.MOBILE_46000.equals(operatorName) == true
                || DeviceUtils.MOBILE_46002.equals(operatorName) == true
                || DeviceUtils.MOBILE_46007.equals(operatorName) == true) {
            operatorNo = "1";
        } else if (DeviceUtils.TELECOM_46003.equals(operatorName) == true) {
            operatorNo = "3";
        } else if (DeviceUtils.UNICOM_46001.equals(operatorName) == true) {
            operatorNo = "2";
        } else {
            operatorNo = "0";
        }

        // When no location is stored, geo_lon and geo_lat are sent as empty strings rather than
        // left out.
        LocationInfo locationInfo = AppPrefs.loadLocation();

        // ip is sent empty, and orientation, product and platform are fixed values; the rest is
        // read fresh from the device, the app and the stored preferences.
        this.addParam("clientVer", AppUtils.getVersionName(context))
                .addParam("clientID", DeviceUtil.getPlatformId())
                .addParam("channelID", DeviceUtil.getCity())
                .addParam("bundle", context.getPackageName())
                .addParam("brand", DeviceUtils.getBrand())
                .addParam("make", DeviceUtils.getManufacturer())
                .addParam("model", DeviceUtils.getModel())
                .addParam("imei", DeviceUtils.getDeviceId(context))
                .addParam("android_id", DeviceUtils.getAndroidId(context))
                .addParam("mac", DeviceUtils.getMacAddress(context))
                .addParam("ip", "")
                .addParam("os_type", "android")
                .addParam("os_version", DeviceUtils.getOsVersion())
                .addParam("connection_type", "" + NetworkUtils.getConnectionType(context))
                .addParam("orientation", "1")
                .addParam("carrier", operatorNo)
                .addParam("screenWidth", ScreenUtils.getScreenWidth(context) + "")
                .addParam("screenHeight", ScreenUtils.getScreenHeight(context) + "")
                .addParam("screen_dpi", ScreenUtils.getScreenDpi(context) + "")
                .addParam("geo_lon", locationInfo == null ? "" : locationInfo.getLongitude())
                .addParam("geo_accu", DeviceUtils.getLocationAccuracy(context) + "")
                .addParam("ua", AppPrefs.getWebUserAgent())
                .addParam("geo_lat", locationInfo == null ? "" : locationInfo.getLatitude())
                .addParam("product", "20")
                .addParam("platform", "5");
        return this;
    }

    /**
     * Delegates to the base class unchanged.
     */
    public JYRequest withHandler(MageCallback handler) {
        return super.withHandler(handler);
    }

}
