/*
 * Builds the address of the account page on the payment web site by appending fixed action values,
 * device and app identifiers, the session token and the signed-in user's account hash and check to
 * a base address. Every value is read from UserSession, DeviceUtil and the app at call time, so
 * the result reflects the current session. The user info must already be set in UserSession before
 * the call.
 */
package com.cyvaza.framework.util;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.session.UserSession;

import syvelio.mage.Mage;
import syvelio.mage.utils.AppUtils;

/**
 * 付费页面工具
 */
public class AccountUrlBuilder {
    /**
     * Base address ends with '?', so the first parameter is appended straight after it with no
     * separator.
     */
    public static final String paymentUrl = ApiUrls.WEB_BASE + "payment/index.php?";

    /**
     * 构建我的账户页面
     */
    public static String buildAccountUrl() {
        UserInfo userInfo = UserSession.getUserInfo();

        StringBuilder builder = new StringBuilder(paymentUrl);
        String action = "myaccount";
        String function = "index";
        String apps = "android_h";

        String city = DeviceUtil.getPlatformId();
        String linedata = DeviceUtil.getCity();
        String version = AppUtils.getVersion(Mage.getInstance().getApplication());
        String token = UserSession.getToken();

        // userInfo is dereferenced here, so a null from UserSession.getUserInfo() fails at this
        // line.
        String attrId = userInfo.accountHash;
        String sign = userInfo.accountCheck;

        // Parameters are appended in this fixed order, with the platform id as client_id and the
        // city as channel_id.
        builder.append("action=")
                .append(action)
                .append("&function=")
                .append(function)
                .append("")
                .append(apps)
                .append("&client_id=")
                .append(city)
                .append("&channel_id=")
                .append(linedata)
                .append("&version_id=")
                .append(version)
                .append("&token=")
                .append(token)
                .append("")
                .append(attrId)
                .append("")
                .append(sign);
        return builder.toString();
    }
}
