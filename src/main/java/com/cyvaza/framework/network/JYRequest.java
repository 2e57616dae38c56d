package com.cyvaza.framework.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import syvelio.mage.e.b.b;
import syvelio.mage.e.d;
import syvelio.mage.f.a_2;
import syvelio.mage.f.c;
import syvelio.mage.f.f;
import syvelio.mage.f.i;
import syvelio.mage.pages.beans.Page;

import com.cyvaza.framework.e.Md5Util;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.location.LocationInfo;

/**
 * Class Note: 定制的请求类
 */

public class JYRequest extends b {

    @Override
    public b a(d handler) {
        return withHandler(handler);
    }

    @Override
    public b c(@NonNull Activity page) {
        return attachActivity(page);
    }

    @Override
    public b c(@NonNull Fragment fragment) {
        return attachFragment(fragment);
    }

    /**
     * 挂载Activity页面，自动提取linkPath参数
     * @param page 正在访问的页面
     */
    public JYRequest attachActivity(@NonNull Activity page) {
        super.c(page);

        Intent intent = page.getIntent();
        if (intent != null) {
            String linkPath = syvelio.mage.jump.a_2.a("page_link_path", intent);
            if (!i.a(linkPath)) {
                a("link_path", linkPath);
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
        super.c(fragment);

        Intent intent = fragment.getActivity().getIntent();
        if (intent != null) {
            String linkPath = syvelio.mage.jump.a_2.a("page_link_path", intent);
            StringBuilder stringBuilder = new StringBuilder();

            if (!i.a(linkPath)) {
                stringBuilder.append(linkPath);
            }

            Page page = syvelio.mage.pages.a_2.a().b(fragment.getClass().getName());
            if (page != null) {
                stringBuilder.append("_" + page.b());
            }
            a("link_path", stringBuilder.toString());
        }

        return this;
    }

    /**
     * Method Note: 为请求设置公共参数
     */
    public JYRequest withCommonParams() {
        Application app = syvelio.mage.a_2.a().c();

        String isJailbroken =  c.e() ? "1": "0";

        return (JYRequest) this.a("lang", "zh-Hans")
                        .a("channelid", DeviceUtil.getCity())
                        .a("clientid", DeviceUtil.getPlatformId()) // 客户端编号
                        .a("ver", a_2.b(app)) // 版本号
                        .a("version", a_2.c(app) + "")
                        .a("osv", c.b()) // 系统固件信息
                        .a("mac", c.c(app)) // Mac地址
                        .a("deviceid", c.a(app)) // imei串
                        .a("bd", c.c()) // 品牌
                        .a("traceid", c.b(app)) // AndroidId
                        .a("dd", c.a()) // 型号
                        .a("isJailbreak", isJailbroken) // 是否越狱，0=不是，1=是
                        .a("width", c.d(app) + "") // 屏幕宽度
                        .a("height", c.e(app) + ""); // 屏幕高度
    }

    private String getCurrentUid() {
        if (UserSession.getUserInfo() == null) {
            return "";
        } else {
            return UserSession.getUserInfo().token + "";
        }
    }

    public JYRequest withUserAndDevice() {
        Context context = syvelio.mage.a_2.a().c();

        String uid;
        String token;

        if (UserSession.isLoggedIn()) { // 如果已经登录
            uid = getCurrentUid();
            token = UserSession.getToken();
        } else {
            uid = c.a(context);
            token = "guest_" + Md5Util.md5Hex(uid + "GUEST_TOKEN_SALT" + DeviceUtil.getPlatformId());
        }

        this.a("token", token);
        this.a("uid", uid);

        String operatorName = c.f();
        String operatorNo;
        if (i.a(operatorName)) {
            operatorNo = "0";
        } else if (c.a.equals(operatorName) == true
                || c.b.equals(operatorName) == true
                || c.c.equals(operatorName) == true) {
            operatorNo = "1";
        } else if (c.d.equals(operatorName) == true) {
            operatorNo = "3";
        } else if (c.e.equals(operatorName) == true) {
            operatorNo = "2";
        } else {
            operatorNo = "0";
        }

        LocationInfo locationInfo = AppPrefs.loadLocation();

        this.a("clientVer", a_2.b(context))
                .a("clientID", DeviceUtil.getPlatformId())
                .a("channelID", DeviceUtil.getCity())
                .a("bundle", context.getPackageName())
                .a("brand", c.c())
                .a("make", c.d())
                .a("model", c.a())
                .a("imei", c.a(context))
                .a("android_id", c.b(context))
                .a("mac", c.c(context))
                .a("ip", "")
                .a("os_type", "android")
                .a("os_version", c.b())
                .a("connection_type", "" + f.c(context))
                .a("orientation", "1")
                .a("carrier", operatorNo)
                .a("screenWidth", c.d(context) + "")
                .a("screenHeight", c.e(context) + "")
                .a("screen_dpi", c.g(context) + "")
                .a("geo_lon", locationInfo == null ? "" : locationInfo.getLongitude())
                .a("geo_accu", c.f(context) + "")
                .a("ua", AppPrefs.getWebUserAgent())
                .a("geo_lat", locationInfo == null ? "" : locationInfo.getLatitude())
                .a("product", "20")
                .a("platform", "5");
        return this;
    }

    public JYRequest withHandler(d handler) {
        return (JYRequest) super.a(handler);
    }

}
