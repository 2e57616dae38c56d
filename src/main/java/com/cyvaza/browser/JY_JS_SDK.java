/*
 * Gives a loaded page JavaScript bridges into the browser activity: registerJsBridges binds each
 * bridge object to a global name on webView, which must already be assigned. Page calls arrive on
 * a WebView background thread, so bridges that touch the view post their work to it. The others
 * finish the activity, broadcast a right-button command that JY_WebBrowser's receiver handles,
 * refresh a token and reload, or pass a JSON link to GoLinkUtil.
 */
package com.cyvaza.browser;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import syvelio.mage.log.MageLog;

import com.cyvaza.framework.network.TokenRefresher;
import com.cyvaza.framework.util.GoLinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：
 * 1、支付宝、腾讯、微信支付
 * 2、联系电话
 * 3、页面跳转及浏览器控制的JS接口
 */

public class JY_JS_SDK extends JY_JS_Common
{


    /**
     * Page script reaches each object by the name given here, e.g. JYJS.goBack(); the SMS bridge
     * classes are inner classes of JY_JS_SMS, created with this activity as their enclosing
     * instance.
     */
    public void registerJsBridges()
    {
        webView.addJavascriptInterface(new SendSmsBridge(), "smsPay");
        webView.addJavascriptInterface(new DialNumberBridge(), "dialNumber");
        webView.addJavascriptInterface(new AliPayBridge(), "alipay");
        webView.addJavascriptInterface(new WxPayBridge(), "wxpay");
        webView.addJavascriptInterface(new QQPayBridge(), "qqpay");
        webView.addJavascriptInterface(new JsForJumpBridge(), "JsForJump");
        webView.addJavascriptInterface(new JYJSBridge(), "JYJS");
        webView.addJavascriptInterface(new SmsMonitorBridge(), "web_regist");
    }

    // 打电话JS接口
    public class DialNumberBridge
    {
        @JavascriptInterface
        public void onClick_DialNumber(String phoneNumber)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> DialNumber.callPhone(): phoneNumber = " + phoneNumber);
            JY_JS_SDK.this.callPhone(phoneNumber);
        }
    }

    /**
     * 浏览器控制JS接口
     */
    public class JYJSBridge
    {

        @JavascriptInterface
        public void goBack()
        {
            // Interface methods run on a WebView background thread, so the navigation is posted to
            // the view's thread.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // With history, the page steps back and the banner's second left button shows
                    // a close icon; with none, the unqualified finish() resolves to
                    // JYJSBridge.finish below, which logs and then finishes the activity.
                    if (webView.canGoBack())
                    {
                        topBanner.resetProgress();
                        topBanner.setLeftButton2Image(R.drawable.ic_clear_white_48dp);
                        webView.goBack();
                    } else
                    {
                        finish();
                    }
                }
            });
        }

        /**
         * 关闭Activity
         */

        @JavascriptInterface
        public void closeWindow()
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.closeWindow()");
            finish();
        }


        @JavascriptInterface
        public void reload()
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.reload()");
            // Posted for the same thread reason as goBack; the null check covers a post that runs
            // after onDestroy has set webView to null.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // 刷新
                    if (webView != null)
                        webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void rightAction(final String json)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.rightAction(): json = " + json);

            // Delivered only inside this app; JY_WebBrowser's receiver parses the json extra,
            // shows its title as the right banner text and runs its cmd and params when that text
            // is tapped.
            Intent mIntent = new Intent();
            mIntent.putExtra("json", json);
            mIntent.setAction("com.cyvaza.re.action.web.right.action");

            LocalBroadcastManager.getInstance(JY_JS_SDK.this).sendBroadcast(mIntent);

        }
        @JavascriptInterface
        public void blockAutoLock(String str)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.blockAutoLock(): str = " + str);
            // Only the exact string "1" sets keep-screen-on; any other value, null included,
            // leaves the window flags as they are, so this method never clears the flag.
            if ("1".equals(str))
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @JavascriptInterface
        public void refreshToken(final String url)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.refreshToken()");
            TokenRefresher.getInstance().refresh(new TokenRefresher.RefreshCallback()
            {
                @Override
                public void onSuccess(String userID)
                {
                    // After a successful refresh the given url is loaded again with headers built
                    // for it by getHeaders(url); the userID is not used.
                    webView.loadUrl(url, getHeaders(url));
                }

                @Override
                public void onFailure(String errorMsg)
                {

                }
            });
        }

        @JavascriptInterface
        public void finish()
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JYJS.finish");
            // Qualified with JY_JS_SDK.this because an unqualified finish() here would call this
            // bridge method itself.
            JY_JS_SDK.this.finish();
        }
    }

    /**
     * 客户端跳转
     */
    public class JsForJumpBridge
    {
        @JavascriptInterface
        public void jumpTo(String str)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JsForJump.jumpTo(): str =" + str);
            try
            {
                JSONObject o = new JSONObject(str);
                // A string that is not a JSON object throws JSONException, which is only printed,
                // so nothing opens.
                GoLinkUtil.goLink(JY_JS_SDK.this, o);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closeWebJumpTo(String str)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> JsForJump.closeWebJumpTo(): str =" + str);
            // Activity.finish only schedules the close, so the lines after it still run with a
            // usable context for GoLinkUtil.
            JY_JS_SDK.this.getActivity().finish();
            try
            {
                JSONObject o = new JSONObject(str);
                GoLinkUtil.goLink(JY_JS_SDK.this, o);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }


    }
}
