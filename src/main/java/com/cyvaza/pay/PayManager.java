/*
 * Static entry points that turn payment data into calls on the WeChat, Alipay and QQ helpers and
 * report problems to the given PayListener. The string variants parse JSON and pass it to the JSON
 * variants. Those copy known keys into the SDK request object and call the core method. A JSON
 * parse error, an invalid URL or a failed QQ parameter check ends in onFailure without reaching a
 * helper.
 */
package com.cyvaza.pay;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.cyvaza.pay.alipay.AlipayHelper;
import com.cyvaza.pay.listener.PayListener;
import com.cyvaza.pay.qqpay.QqPayHelper;
import com.cyvaza.pay.wechat.WechatPayHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * 以微信为例，传入的jsonString处理成Json对象，转交payWechatFromJson()
     */
    public static void payWechatFromString(@NonNull Activity activity, @NonNull String wechatDataString, @NonNull PayListener listener) {
        try {
            JSONObject wechatDataJson = new JSONObject(wechatDataString);
            // Only the JSONException from parsing is caught here, and it becomes an onFailure
            // message.
            payWechatFromJson(activity, wechatDataJson, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    /**
     * 以微信为例，传入的JSONObject转换为实体
     * 传入的jsonString需要包含以下字段：
     * appid
     * partnerid
     * prepayid
     * package
     * noncestr
     * timestamp
     * app_signature
     * 转交给payWechat()
     */
    public static void payWechatFromJson(@NonNull Activity activity, @NonNull JSONObject wechatDataJson, @NonNull PayListener listener) {
        PayReq req = new PayReq();
        // optString returns "" for a missing key, so absent fields reach the request as empty
        // strings instead of failing here.
        req.appId = wechatDataJson.optString("appid");
        req.partnerId = wechatDataJson.optString("partnerid");
        req.prepayId = wechatDataJson.optString("prepayid");
        req.nonceStr = wechatDataJson.optString("noncestr");
        req.timeStamp = wechatDataJson.optString("timestamp");
        // The JSON key "package" fills packageValue, and "app_signature" fills sign.
        req.packageValue = wechatDataJson.optString("package");
        req.sign = wechatDataJson.optString("app_signature");
        // extData is a fixed string, not read from the JSON.
        req.extData = "app data";

        payWechat(activity, req, listener);
    }

    /**
     * 微信支付核心
     */
    public static void payWechat(@NonNull Activity activity, @NonNull PayReq req, @NonNull PayListener listener) {
        WechatPayHelper.getInstance().payWithRequest(activity, req, listener);
    }

    /**
     * 网页支付的时候使用，传入一个链接，链接非法时回调失败
     */
    public static void payWebUrl(@NonNull Activity activity, @NonNull String url, @NonNull PayListener listener) {
        // isValidUrl rejects text without a known scheme prefix, such as a bare host name; that
        // case reports failure and opens nothing.
        if (!URLUtil.isValidUrl(url)) {
            listener.onFailure("非法的Url");
            return;
        }

        // Valid web URLs open in the WeChat helper's web view.
        WechatPayHelper.getInstance().openWebview(activity, url, listener);
    }

    /**
     * 支付宝支付，传入的字符串交给支付宝处理
     */
    public static void payAlipay(@NonNull Activity activity, @NonNull String url, @NonNull PayListener listener) {
        AlipayHelper.getInstance().openAlipayScheme(activity, url, listener);
    }

    /**
     * 支付宝支付的另一种方式，转交给支付宝核心处理
     */
    public static void payAlipayAlt(@NonNull Activity activity, @NonNull String data, @NonNull PayListener listener) {
        // Unlike payAlipay, the string goes to payOrder as order data instead of being opened as a
        // scheme.
        AlipayHelper.getInstance().payOrder(activity, data, listener);
    }

    /**
     * 以QQ为例，传入的jsonString处理成Json对象，转交payQQFromJson()
     */
    public static void payQQFromString(@NonNull Activity activity, @NonNull String qqDataString, @NonNull PayListener listener) {
        try {
            JSONObject qqDataJson = new JSONObject(qqDataString);
            payQQFromJson(activity, qqDataJson, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure("数据结构错误，传入的字符串无法转换为Json");
        }
    }

    /**
     * QQ传入的jsonString需要包含以下字段：
     * appid
     * serialNumber
     * nonce
     * tokenId
     * timeStamp
     * bargainorId
     * sig
     * sigType
     * pubAccHint
     */
    public static void payQQFromJson(@NonNull Activity activity, @NonNull JSONObject qqDataJson, @NonNull PayListener listener) {

        PayApi api = new PayApi();
        api.appId = qqDataJson.optString("appid");
        api.serialNumber = qqDataJson.optString("serialNumber");
        // The callback scheme and the empty pubAcc are fixed here, not read from the JSON.
        api.callbackScheme = "qwalletYOUR_QQ_APP_ID";

        api.nonce = qqDataJson.optString("nonce");
        api.tokenId = qqDataJson.optString("tokenId");
        // Read with optLong, so a missing or non-numeric value becomes 0.
        api.timeStamp = qqDataJson.optLong("timeStamp");
        api.bargainorId = qqDataJson.optString("bargainorId");
        api.pubAcc = "";
        api.sig = qqDataJson.optString("sig");
        api.sigType = qqDataJson.optString("sigType");
        api.pubAccHint = qqDataJson.optString("pubAccHint");

        payQQ(activity, api, listener);
    }

    public static void payQQ(@NonNull Activity activity, @NonNull PayApi qqPayApi, @NonNull PayListener listener) {
        // The SDK's checkParams decides whether the helper runs at all; on false no payment starts
        // and the listener gets a failure.
        if (qqPayApi.checkParams()) {
            QqPayHelper.getInstance().pay(activity, qqPayApi, listener);
        } else {
            listener.onFailure("参数错误!");
        }
    }
}
