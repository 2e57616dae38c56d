/*
 * Exposes payments to page scripts through AliPayBridge, WxPayBridge and QQPayBridge, whose
 * @JavascriptInterface methods start a PayManager payment and answer its outcome with toasts.
 * Single-argument overloads forward with no redirect, so nothing loads afterwards. On success a
 * non-empty, valid redirect is loaded, with login headers only when it shares scheme, host and
 * port with the entry page; WxPayBridge appends &result=0 first. WeChat renewal hands a web
 * address to PayManager with a default listener and shows nothing.
 */
package com.cyvaza.browser;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.pay.PayManager;
import com.cyvaza.pay.listener.DefaultPayListener;

/**
 * Activity：负责封装与支付相关的JS逻辑
 */

public class JY_JS_Pay extends JY_JS_SMS {

    /**
     * 仅当跳转地址与入口页面同源时携带请求头加载
     */
    private void loadRedirectUrl(String target) {
        // The url extra is taken as stored, with the shown page as fallback; with neither, the
        // redirect loads without headers.
        String baseUrl = JumpExtras.getExtra("url", getIntent());
        if (PathUtils.isEmpty(baseUrl)) {
            baseUrl = webView.getUrl();
        }
        if (!PathUtils.isEmpty(baseUrl) && isSameOrigin(baseUrl, target)) {
            webView.loadUrl(target, buildRequestHeaders());
        } else {
            webView.loadUrl(target);
        }
    }

    /**
     * Same-origin rule: the first address must have scheme and host, scheme and host match
     * ignoring case, and Uri.getPort values must be equal, with -1 standing for no port.
     */
    private boolean isSameOrigin(String first, String second) {
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    /**
     * 支付宝支付
     */
    public class AliPayBridge {
        /**
         * @param orderInfo
         */
        @JavascriptInterface
        public void onClick_Alipay(String orderInfo) {
            // Forwards a null redirect, which the success check treats as empty, so nothing loads
            // after paying.
            onClick_Alipay(orderInfo, null);
        }

        @JavascriptInterface
        public void onClick_Alipay(final String orderInfo, final String redirectUrl) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> AliPay.Pay(): orderInfo = " + orderInfo + " , redirectUrl = " + redirectUrl);
            // One-off payment goes through payAlipayAlt, while the renewal methods below use
            // payAlipay.
            PayManager.payAlipayAlt(JY_JS_Pay.this, orderInfo, new DefaultPayListener() {
                @Override
                public void onSuccess() {
                    // Each override calls super first, then adds its toast; the redirect waits for
                    // success.
                    super.onSuccess();
                    showToast(R.string.jy_pay_success, 0);
                    // The redirect must be non-empty and pass URLUtil.isValidUrl; otherwise the
                    // page stays where it is.
                    if (!PathUtils.isEmpty(redirectUrl) && URLUtil.isValidUrl(redirectUrl)) {
                        loadRedirectUrl(redirectUrl);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    super.onFailure(reason);
                    showToast(R.string.jy_pay_fail, 0);
                }

                @Override
                public void onClientUnavailable(String reason) {
                    super.onClientUnavailable(reason);
                    showToast(reason, 0);
                }

            });
        }

        /**
         * @param orderInfo
         */

        @JavascriptInterface
        public void onClick_Alipay_Renewal(String orderInfo) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> AliPay.Renew(): orderInfo = " + orderInfo);
            // Forwards an empty redirect rather than null; both fail the emptiness check the same
            // way.
            onClick_Alipay_Renewal(orderInfo, "");
        }

        /**
         * @param orderInfo
         * @param redirectUrl
         */
        @JavascriptInterface
        public void onClick_Alipay_Renewal(String orderInfo, final String redirectUrl) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> AliPay.Renew(): orderInfo = " + orderInfo + " , redirectUrl = " + redirectUrl);
            PayManager.payAlipay(JY_JS_Pay.this, orderInfo, new DefaultPayListener() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    showToast(R.string.jy_pay_success, 0);
                    if (!PathUtils.isEmpty(redirectUrl) && URLUtil.isValidUrl(redirectUrl)) {
                        loadRedirectUrl(redirectUrl);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    super.onFailure(reason);
                    showToast(R.string.jy_pay_fail, 0);
                }

                @Override
                public void onClientUnavailable(String reason) {
                    super.onClientUnavailable(reason);
                    showToast(reason, 0);
                }

            });
        }
    }

    /**
     * 微信支付
     */

    public class WxPayBridge {

        @JavascriptInterface
        public void onClick_Wxpay(String appInfo) {
            MageLog.info("WxPay.onClick_Wxpay.orderInfo=" + appInfo);
            onClick_Wxpay(appInfo, null);
        }

        @JavascriptInterface
        public void onClick_Wxpay(final String orderInfo, final String redirectUrl) {

            MageLog.infoWithTag("JY_WebBrowser", "Js--> WxPay.Pay(): orderInfo = " + orderInfo + " , redirectUrl = " + redirectUrl);

            PayManager.payWechatFromString(JY_JS_Pay.this, orderInfo, new DefaultPayListener() {

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    showToast(R.string.jy_pay_success, 0);
                    if (!PathUtils.isEmpty(redirectUrl) && URLUtil.isValidUrl(redirectUrl)) {
                        // The pair is appended as is: a redirect ending in ?id=7 becomes
                        // ?id=7&result=0, and one without a query gets &result=0 straight after
                        // its path.
                        loadRedirectUrl(redirectUrl + "&result=0");
                    }
                }

                @Override
                public void onFailure(String reason) {
                    super.onFailure(reason);
                    showToast(R.string.jy_pay_fail, 0);
                }

                // Only this one-off WeChat payment overrides onCancel to show a cancel toast.
                @Override
                public void onCancel() {
                    super.onCancel();
                    showToast(R.string.jy_pay_cancel, 0);
                }

                @Override
                public void onClientUnavailable(String reason) {
                    super.onClientUnavailable(reason);
                    showToast(reason, 0);
                }

            });
        }

        /**
         * 微信续费
         *
         * @param webUrl
         */
        @JavascriptInterface
        public void onClick_Wxpay_Renewal(String webUrl) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> WxPay.Renew(): url = " + webUrl);
            // No toast or redirect follows here; the result goes only to the default listener.
            PayManager.payWebUrl(JY_JS_Pay.this, webUrl, new DefaultPayListener());
        }
    }

    /**
     * QQ支付
     */

    public class QQPayBridge {

        @JavascriptInterface
        public void onClick_QQpay(String orderInfo) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> QQPay.Pay(): orderInfo = " + orderInfo);
            onClick_QQpay(orderInfo, null);
        }

        @JavascriptInterface
        public void onClick_QQpay(final String orderInfo, final String redirectUrl) {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> QQPay.Pay(): orderInfo = " + orderInfo + " , redirectUrl = " + redirectUrl);
            PayManager.payQQFromString(JY_JS_Pay.this, orderInfo, new DefaultPayListener() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    showToast(R.string.jy_pay_success, 0);
                    if (!PathUtils.isEmpty(redirectUrl) && URLUtil.isValidUrl(redirectUrl)) {
                        loadRedirectUrl(redirectUrl);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    super.onFailure(reason);
                    showToast(R.string.jy_pay_fail, 0);
                }

                @Override
                public void onClientUnavailable(String reason) {
                    super.onClientUnavailable(reason);
                    showToast(reason, 0);
                }
            });
        }
    }
}
