/*
 * Hosts a web page in an activity: onCreate builds the top banner and WebView, configures
 * BrowserPresenter, binds the JS bridges, registers one receiver, then loads the intent's url with
 * headers. Page events arrive through the BrowserCallback methods, which drive the banner title
 * and progress bar, while banner clicks arrive through onBannerClick. The shared receiver turns
 * local broadcasts into page JavaScript calls or a right-button command, and turns the system SMS
 * SENT broadcast into onSendResult. onDestroy undoes both receiver registrations and the SMS
 * listener, then destroys the WebView and sets the field to null.
 */
package com.cyvaza.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.browser.callback.BrowserCallback;
import com.cyvaza.browser.presenter.BrowserPresenter;
import com.cyvaza.framework.cmd.CmdProcessor;
import com.cyvaza.framework.presenters.banner.BannerCallback;
import com.cyvaza.framework.presenters.banner.BannerListener;
import com.cyvaza.framework.presenters.banner.JY_BannerPresenter;
import com.cyvaza.framework.util.ToastHelper;

import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页浏览器
 *
 */

public class JY_WebBrowser extends JY_JS_SDK implements BrowserCallback, BannerCallback
{
    /**
     * 是否保持原标题，true，不获取网页标题，false，获取网页标题
     */
    private boolean keepTitle = false;

    /**
     * 标题栏右边按钮的监听器
     */
    private BannerListener rightActionListener;

    /**
     * 标题栏右边按钮对应的命令
     */
    private JSONObject rightActionJson;

    /**
     * 广播接收器
     */
    private BroadcastReceiver webBroadcastReceiver = new BroadcastReceiver()
    {
        // One receiver serves two registrations: local broadcasts for all four actions, and the
        // system broadcast for the SMS SENT action.
        @Override
        public void onReceive(Context context, final Intent intent)
        {
            String action = intent.getAction();
            // Here getResultCode carries the result that SmsManager set on the SENT PendingIntent,
            // Activity.RESULT_OK on success.
            if (action.equals("com.cyvaza.mail.other.SmsPay.SENT_SMS_ACTION"))
            {
                // 短信发送结果
                onSendResult(getResultCode());
            } else if (action.equals("com.cyvaza.re.action.cyvaza.web.js"))
            {
                if (intent != null && intent.hasExtra("protocol"))
                {
                    String protocol = intent.getStringExtra("protocol");
                    if (!PathUtils.isEmpty(protocol))
                    {
                        // A non-empty protocol extra is handed to the page's onSocketMessage
                        // function.
                        loadJavascript("javascript:onSocketMessage('" + protocol + "')");
                    }
                }
            } else if (action.equals("com.cyvaza.re.action.web.update"))
            {
                MageLog.info("JY_WebBrowser.BroadcastReceiver.ACTION_WEB_UPDATE");
                if (webView != null)
                {
                    // Asks the page to run its own refreshpage function; skipped once onDestroy
                    // has cleared webView.
                    loadJavascript("javascript:refreshpage()");
                }
            } else if (action.equals("com.cyvaza.re.action.web.right.action"))
            {
                try
                {
                    // A malformed json extra throws JSONException and leaves the banner unchanged.
                    final JSONObject json = new JSONObject(intent.getStringExtra("json"));
                    if (topBanner != null)
                    {
                        String rightText1 = json.optString("title");
                        MageLog.infoWithTag("Coder", "bannerPresenter.showRightText1()=" + rightText1);
                        topBanner.setRightText(rightText1);
                        // Only the latest command is kept; the listener reads rightActionJson at
                        // click time, so a later broadcast changes what the same button does.
                        rightActionJson = json;
                        // The listener is added once per activity, so repeated broadcasts do not
                        // stack click handlers.
                        if (rightActionListener == null)
                        {
                            rightActionListener = new BannerListener()
                            {
                                @Override
                                public void onBannerClick(View v, int index)
                                {
                                    // Index 6 is the right-hand text, the same view onBannerClick
                                    // reads through getTextView(6); cmd and params fall back to
                                    // empty strings when absent.
                                    if (index == 6)
                                    {
                                        String cmd = rightActionJson.optString("cmd");
                                        String params = rightActionJson.optString("params");
                                        CmdProcessor.process(JY_WebBrowser.this, cmd, params);
                                    }
                                }
                            };
                            topBanner.addListener(rightActionListener);
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.jy_web_browser, null);
        setContentView(view);

        // 注册一个BannerPresenter
        topBanner = new JY_BannerPresenter(this, view);
        topBanner.setProgressColor(getColorRes(R.color.colorWhite));
        topBanner.setLeftButton1Image(R.drawable.ic_arrow_back_white);
        topBanner.setBackgroundColor(getColorRes(R.color.colorPrimary));

        // 定义Webview
        webView = (WebView) findViewById(R.id.web_view);
        // 注册一个BrowserPresenter
        browserPresenter = new BrowserPresenter(this);
        // 配置
        boolean isClearCookie = JumpExtras.getBoolean("clearCookie", getIntent(), true);
        // clearCookie defaults to true when the intent omits it; configuring happens before the
        // bridges are bound on webView and before any URL loads.
        browserPresenter.configure(isClearCookie);
        // 注册JSSDK
        registerJsBridges();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.mail.other.SmsPay.SENT_SMS_ACTION");
        filter.addAction("com.cyvaza.re.action.cyvaza.web.js");
        filter.addAction("com.cyvaza.re.action.web.update");
        filter.addAction("com.cyvaza.re.action.web.right.action");
        // Registered before the first load so that broadcasts sent by the page's bridges are
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(webBroadcastReceiver, filter);
        // 短信发送结果由系统PendingIntent广播送达，本地广播收不到
        registerReceiver(webBroadcastReceiver, new IntentFilter("com.cyvaza.mail.other.SmsPay.SENT_SMS_ACTION"));



        // 设置标题
        setPageTitle(JumpExtras.getString("title", getIntent()));
        // When keepTitle is true, onTitleReceived ignores page titles, so the intent's title
        // stays.
        keepTitle = JumpExtras.getBoolean("keepTitle", getIntent(), false);
        if (!PathUtils.isEmpty(getPageTitle()))
        {
            topBanner.setTitle(getPageTitle());
        }

        setShowShare(JumpExtras.getBoolean("showShare", getIntent(), false));

        if (isShowShare())
        {
            // onBannerClick starts sharing only while the right text equals this label; a title
            // from rightAction replaces it.
            topBanner.setRightTextResource(R.string.jy_common_share);
        }

        String url = JumpExtras.getString("url", getIntent());
        MageLog.infoWithTag("JY_WebBrowser", "Browser Open Url = " + url);
        if (PathUtils.isEmpty(url))
        {
            MageLog.errorWithTag("JY_WebBrowser", "链接为空");
            ToastHelper.showToast("链接为空");
        } else
        {
            // 链接被编码过时先解码
            String lowerUrl = url.toLowerCase(Locale.ROOT);
            if (lowerUrl.startsWith("http%3a%2f%2f") || lowerUrl.startsWith("https%3a%2f%2f"))
            {
                url = URLDecoder.decode(url);
            }
            webView.loadUrl(url, getHeaders());
        }


    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, and calls the page's
        // RefreshLove function.
        loadJavascript("javascript:RefreshLove()");
    }

    @Override
    public WebView getWebView()
    {
        return webView;
    }

    @Override
    public void onBannerClick(View convertView, int index)
    {
        if (index == 0)
        {
            handleBack();
        } else if (index == 1)
        {
            handleClose();
        } else if (index == 6)
        {
            String rightText = topBanner.getTextView(6).getText().toString();
            if (!PathUtils.isEmpty(rightText))
            {
                if (rightText.equals(getStringRes(R.string.jy_common_share)))
                {
                    prepareShare(0, 5);
                    startShare();
                }
            }
        }
    }

    @Override
    public void onProgressComplete()
    {
        topBanner.resetProgress();
    }


    // **********************************************
    // Web事件处理方法
    // **********************************************


    @Override
    public void onTitleReceived(WebView view, String title)
    {
        if (keepTitle)
            return;
        if (PathUtils.isEmpty(title))
            return;
        // 标题是链接时不作为标题显示
        if (URLUtil.isValidUrl(title))
            return;
        setPageTitle(title);
        topBanner.setTitle(title);
        MageLog.infoWithTag("JY_WebBrowser", "onReceivedTitle()-->" + title);
    }

    @Override
    public void onIconReceived(WebView view, Bitmap icon)
    {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        topBanner.setProgress(newProgress);
    }


    @Override
    public void onPageFinished(WebView view, String url)
    {
        topBanner.setProgress(100);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap facIcon)
    {
        onPageLoadStart();
        // A new load starts the bar at 0; onProgressChanged moves it, and onPageFinished pins it
        // at 100.
        topBanner.setProgress(0);
    }

    @Override
    public WebResourceResponse interceptRequest(String url)
    {
        // handleInterceptUrl only looks at the URL; returning null supplies no replacement
        // response.
        handleInterceptUrl(url);
        return null;
    }


    @Override
    public Context getContext()
    {
        return JY_WebBrowser.this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 注销广播接收器
        LocalBroadcastManager.getInstance(JY_WebBrowser.this).unregisterReceiver(webBroadcastReceiver);
        // Both registrations from onCreate are undone; unregisterReceiver throws
        // IllegalArgumentException for a receiver not registered with the system.
        unregisterReceiver(webBroadcastReceiver);
        // 取消短信监听器
        unregisterSmsListener();
        // 清理Web内存
        if (webView != null)
        {
            ((ViewGroup) findViewById(R.id.web_view_root)).removeAllViews();
            // The WebView is detached from its root before stopLoading and destroy; the field is
            // then nulled, so later posts and broadcasts skip it.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
