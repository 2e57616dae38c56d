/*
 * Hosts a WebView page and governs how it is loaded, left and authenticated. Load and script
 * requests are posted onto the WebView so they run on its thread. Login headers go only to
 * addresses whose scheme, host and port match the entry page from the intent's url extra. Back
 * runs through onLoadMore, which asks the page's exit_confirm('1'), then executeOnMenuBack, which
 * asks onMenuBack() and either goes back in history, finishes, loads a returned URL or opens a
 * returned JSON link. The close path asks exit_confirm('2') and then finishes directly.
 */
package com.cyvaza.browser;

import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.AppUtils;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.utils.PathUtils;
import com.cyvaza.framework.util.JsonHelper;

import com.cyvaza.browser.presenter.BrowserPresenter;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.presenters.banner.JY_BannerPresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.framework.util.GoLinkUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity：任何活动基类
 */

public class JY_BaseBrowser extends BaseActivity {

    /**
     * Holds both the page URL and the page title: getPageTitle and setPageTitle read and write
     * this same field, and the share layer uses it as the share title.
     */
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // WebView
    protected WebView webView;

    /**
     * 请求头构建器
     *
     * @return 未登录或没有用户信息时返回null
     */
    public HashMap<String, String> buildRequestHeaders() {

        // Two guards return null so callers load without headers: no login, or a session without
        // user info.
        if (!UserSession.isLoggedIn()) {
            return null;
        }

        UserInfo myUser = UserSession.getUserInfo();
        if (myUser == null) {
            return null;
        }

        // Builds one ampersand-joined key=value string; mt, isJailbreak and lang are fixed, and
        // the rest come from the session, the device, the build and the intent's page_link_path
        // extra.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("token=")
                .append(UserSession.getToken())
                .append("&rh=")
                .append(myUser.accountHash)
                .append("&ch=")
                .append(myUser.accountCheck)
                .append("&mt=")
                .append("android_h")
                .append("&clientid=")
                .append(DeviceUtil.getPlatformId())
                .append("&channelid=")
                .append(DeviceUtil.getCity())
                .append("&ver=")
                .append(AppUtils.getVersionName(this))
                .append("&isJailbreak=")
                .append("0")
                .append("&lang=")
                .append("zh")
                .append("&uid=")
                .append(myUser.uid)
                .append("&osv=")
                .append(Build.VERSION.RELEASE)
                .append("&bd=")
                .append(Build.BRAND)
                .append("&dd=")
                .append(Build.MODEL)
                .append("&deviceid=")
                .append(DeviceUtils.getDeviceId(this))
                .append("&statisticsid=")
                .append(JumpExtras.getExtra("page_link_path", getIntent()));

        // The whole string travels in the single jy-p header, beside a fixed BROWSER-TYPE marker.
        HashMap<String, String> header = new HashMap<>();
        header.put("jy-p", stringBuilder.toString());
        header.put("BROWSER-TYPE", "JYWEBVIEW");

        MageLog.infoWithTag("JY_WebBrowser", "-----WebView Header------");
        // jy-p 含有登录token，不写入日志
        MageLog.infoWithTag("JY_WebBrowser", "   |--> jy-p=(hidden)");
        MageLog.infoWithTag("JY_WebBrowser", "   |--> BROWSER-TYPE=JYWEBVIEW");

        return header;

    }

    protected BrowserPresenter browserPresenter;

    /**
     * Banner器
     */
    protected JY_BannerPresenter topBanner;

    /**
     * 加载网址
     * 线程安全化webview.Loadurl
     *
     * @param url
     */
    public void loadUrl(final String url) {
        // Posting onto the WebView's queue runs loadUrl on its thread whichever thread calls this;
        // while webView is null the request is dropped without notice.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    /***
     * 使用JS
     * 线程安全化触发Javascript
     *
     * @param script
     */
    public void evaluateJavascript(final String script, final ValueCallback callback) {
        // Same posting as loadUrl; the callback gets the script's result later, and is never
        // called if webView is null.
        if (webView != null) {
            webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript(script, callback);
                        }
                    }
            );
        }
    }

    // 处理返回键事件
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理返回逻辑
     */
    protected void handleBack() {
        onLoadMore();
    }

    /**
     * 回退时需要做的逻辑
     */
    protected void onLoadMore() {
        // evaluateJavascript needs API 19, so older devices skip the page's confirmation and go
        // straight to the menu-back step.
        if (Build.VERSION.SDK_INT < 19) {

            MageLog.infoWithTag("JY_WebBrowser", "executExitConfirm(): Build.VERSION.SDK_INT < 19");

            executeOnMenuBack();

        } else {

            MageLog.infoWithTag("JY_WebBrowser", "executExitConfirm(): Build.VERSION.SDK_INT >= 19");

            evaluateJavascript("javascript:exit_confirm('1')", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {

                    // A result equal to the string 1 stops the back action here; an empty result
                    // or any other value continues to executeOnMenuBack.
                    String jsonResult = (String) value;

                    MageLog.infoWithTag("JY_WebBrowser", "exit_confirm.onReceiveValue(): value=" + jsonResult);

                    if (PathUtils.isEmpty(jsonResult)) {
                        executeOnMenuBack();
                    } else {
                        if (!String.valueOf(1).equals(jsonResult)) {
                            executeOnMenuBack();
                        }
                    }

                }
            });
        }
    }

    /**
     * 执行返回逻辑
     */
    protected void executeOnMenuBack() {
        // Without evaluateJavascript the page cannot answer, so only history back or finish is
        // possible.
        if (Build.VERSION.SDK_INT < 19) {

            MageLog.infoWithTag("JY_WebBrowser", "executOnMenuBack(): Build.VERSION.SDK_INT < 19");

            goBackOrFinish();

        } else {

            MageLog.infoWithTag("JY_WebBrowser", "executOnMenuBack(): Build.VERSION.SDK_INT >= 19");

            evaluateJavascript("javascript:onMenuBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                    MageLog.infoWithTag("JY_WebBrowser", "onMenuBack.onReceiveValue(): value=" + value);

                    // The page's answer picks the action: empty goes back or finishes, a valid URL
                    // is loaded, a JSON object is handed to GoLinkUtil.goLink, and any other value
                    // does nothing.
                    if (PathUtils.isEmpty(value)) {
                        goBackOrFinish();
                    } else if (URLUtil.isValidUrl(value)) {
                        loadWithRequestHeaders(value);
                    } else if (JsonHelper.isJsonObject(value)) {
                        try {
                            JSONObject jo = new JSONObject(value);
                            GoLinkUtil.goLink(JY_BaseBrowser.this, jo);
                        } catch (JSONException jsonException) {
                            // A JSON parse failure is only printed, so that back press then has no
                            // effect.
                            jsonException.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    /**
     * 仅当目标地址与入口页面同源时携带请求头加载
     */
    private void loadWithRequestHeaders(String target) {
        // Falls back to the page now shown when the intent has no url extra; with neither, the
        // target loads without headers.
        String baseUrl = getEntryUrl();
        if (PathUtils.isEmpty(baseUrl)) {
            baseUrl = webView.getUrl();
        }
        if (!PathUtils.isEmpty(baseUrl) && sharesOrigin(baseUrl, target)) {
            webView.loadUrl(target, buildRequestHeaders());
        } else {
            webView.loadUrl(target);
        }
    }

    /**
     * The first address must have a scheme and host, and scheme and host compare ignoring case;
     * ports compare as Uri.getPort values, which are -1 when absent, so a host written without a
     * port and the same host written with its default port count as different origins.
     */
    private boolean sharesOrigin(String first, String second) {
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    /**
     * 后退或结束
     */
    private void goBackOrFinish() {
        // webView and topBanner must already be set. Going back resets the banner progress and
        // swaps its second left button to the close icon; with no history left the activity
        // finishes.
        if (webView.canGoBack()) {

            topBanner.resetProgress();
            topBanner.setLeftButton2Image(R.drawable.ic_clear_white_48dp);// X

            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 客户端执行Finish时的逻辑
     */
    protected void executeFinishLogic2() {
        // Below API 19 the page cannot confirm closing, so the activity finishes at once.
        if (Build.VERSION.SDK_INT < 19) {

            MageLog.infoWithTag("JY_WebBrowser", "executeFinishLogic(): Build.VERSION.SDK_INT < 19");

            finish();

        } else {

            MageLog.infoWithTag("JY_WebBrowser", "executeFinishLogic(): Build.VERSION.SDK_INT >= 19");

            evaluateJavascript("javascript:exit_confirm('2')", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {

                    String jsonResult = (String) value;

                    MageLog.infoWithTag("JY_WebBrowser", "exit_confirm.onReceiveValue(): value=" + jsonResult);

                    // Unlike the back path there is no onMenuBack step: anything other than the
                    // string 1 finishes the activity immediately.
                    if (PathUtils.isEmpty(jsonResult)) {
                        finish();
                    } else {
                        if (!String.valueOf(1).equals(jsonResult)) {
                            finish();
                        }
                    }
                }
            });

        }
    }

    /**
     * 页面标题，存放在url字段
     */
    public String getPageTitle() {
        return url;
    }

    public void setPageTitle(String pageTitle) {
        this.url = pageTitle;
    }

    /**
     * 线程安全化执行javascript:协议的脚本
     */
    public void loadJavascript(String script) {
        // Runs the script as a javascript: URL through loadUrl, so it shares that posting and the
        // silent skip while webView is null.
        loadUrl(script);
    }

    /**
     * 关闭按钮：先询问页面exit_confirm('2')
     */
    protected void handleClose() {
        executeFinishLogic2();
    }

    /**
     * 当前页面（尚未加载时为入口页面）的请求头
     */
    public HashMap<String, String> getHeaders() {
        // While webView is null the entry page is used.
        String current = webView != null ? webView.getUrl() : null;
        return getHeaders(PathUtils.isEmpty(current) ? getEntryUrl() : current);
    }

    /**
     * 登录请求头只给与入口页面同源的地址，其它地址返回null
     */
    public HashMap<String, String> getHeaders(String target) {
        if (isOfEntryOrigin(target)) {
            return buildRequestHeaders();
        }
        return null;
    }

    /**
     * 地址是否与入口页面同源，入口或地址为空时不是
     */
    protected boolean isOfEntryOrigin(String target) {
        String baseUrl = getEntryUrl();
        return !PathUtils.isEmpty(baseUrl) && !PathUtils.isEmpty(target) && sharesOrigin(baseUrl, target);
    }

    private String getEntryUrl() {
        String entry = JumpExtras.getExtra("url", getIntent());
        String lowerEntry = entry == null ? null : entry.toLowerCase(Locale.ROOT);
        if (lowerEntry != null && (lowerEntry.startsWith("http%3a%2f%2f") || lowerEntry.startsWith("https%3a%2f%2f"))) {
            entry = URLDecoder.decode(entry);
        }
        return entry;
    }
}
