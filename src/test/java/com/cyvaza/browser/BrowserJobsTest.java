package com.cyvaza.browser;

import static testsupport.TestSupport.login;
import static testsupport.TestSupport.waitFor;
import static testsupport.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvaza.browser.presenter.UrlRouter;
import com.cyvaza.browser.preview.ImagePreview;
import com.cyvaza.framework.interceptor.dialog.InterceptorDialog;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.GoLinkUtil;
import com.cyvaza.pay.PayManager;
import com.cyvaza.pay.listener.DefaultPayListener;
import com.cyvaza.pay.qqpay.QpayCallBackActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map;


import stubserver.StubServers;
import testsupport.AppTestRunner;

/** The in-app browser, its JS bridges, pay, share, VIP and the interception layer. */
@RunWith(AppTestRunner.class)
public class BrowserJobsTest {

    private static final String QQ_ORDER = "{\"appid\":\"100000000\",\"serialNumber\":\"VIP1\",\"nonce\":\"ab\","
            + "\"tokenId\":\"cd\",\"timeStamp\":\"1700000000\",\"bargainorId\":\"1000000000\",\"sig\":\"ef\","
            + "\"sigType\":\"HMAC-SHA1\",\"pubAccHint\":\"\"}";

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    // ---- helpers ----

    private static JY_WebBrowser open(String url, boolean showShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JY_WebBrowser.class)
                .putExtra("url", url).putExtra("title", "会员").putExtra("showShare", showShare);
        JY_WebBrowser b = Robolectric.buildActivity(JY_WebBrowser.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return b;
    }

    /** The page at url, as the WebView would load it. */
    private static String read(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static ShadowWebView web(JY_WebBrowser b) {
        return shadowOf(b.getWebView());
    }

    private static Object bridge(JY_WebBrowser b, String name) {
        Object o = web(b).getJavascriptInterface(name);
        assertNotNull(name, o);
        return o;
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static class Recorder extends DefaultPayListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFailure(String errorStr) {
            events.add("failure");
        }

        @Override
        public void onClientUnavailable(String noclientStr) {
            events.add("unavailable");
        }
    }

    @Test
    public void pageLoadsWithLoginHeadersAndBackAsksThePage() throws Exception {
        login("10002", "13800000002");
        ActivityController<JY_WebBrowser> controller = Robolectric.buildActivity(JY_WebBrowser.class,
                new Intent(RuntimeEnvironment.getApplication(), JY_WebBrowser.class)
                        .putExtra("url", ApiUrls.VIP_URL).putExtra("title", "会员")).create();
        JY_WebBrowser b = controller.get();
        assertEquals(ApiUrls.VIP_URL, web(b).getLastLoadedUrl());
        Map<String, String> headers = web(b).getLastAdditionalHttpHeaders();
        assertTrue(headers.get("jy-p").startsWith("token=" + UserSession.getToken() + "&"));
        assertEquals("JYWEBVIEW", headers.get("BROWSER-TYPE"));
        assertEquals("会员", ((TextView) b.findViewById(R.id.banner_title)).getText().toString());
        assertTrue(b.getWebView().getSettings().getJavaScriptEnabled());
        // login headers only for the entry page's origin
        assertNull(b.getHeaders("http://elsewhere.example/page"));
        // on resume the page is told to refresh
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:RefreshLove()", web(b).getLastLoadedUrl());

        // back asks the page first: exit_confirm('1'), then onMenuBack(); empty answers close
        b.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:exit_confirm('1')", web(b).getLastEvaluatedJavascript());
        web(b).getLastEvaluatedJavascriptCallback().onReceiveValue("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onMenuBack()", web(b).getLastEvaluatedJavascript());
        web(b).getLastEvaluatedJavascriptCallback().onReceiveValue("");
        assertTrue(b.isFinishing());

        // the close button asks exit_confirm('2'); "1" keeps the page
        JY_WebBrowser c = open(ApiUrls.VIP_URL, false);
        c.onBannerClick(null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:exit_confirm('2')", web(c).getLastEvaluatedJavascript());
        web(c).getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertFalse(c.isFinishing());
    }

    @Test
    public void rightActionButtonRunsItsCommand() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        ((JY_JS_SDK.JYJSBridge) bridge(b, "JYJS")).rightAction(
                "{\"title\":\"我的资料\",\"cmd\":\"1\",\"params\":\"{\\\"go\\\":\\\"120100\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView right = (TextView) b.findViewById(R.id.banner_text_right1);
        assertEquals("我的资料", right.getText().toString());
        right.performClick();
        Intent started = waitForStart(b);
        assertEquals("com.cyvaza.info.MyInfoActivity", started.getComponent().getClassName());

        ((JY_JS_SDK.JYJSBridge) bridge(b, "JYJS")).closeWindow();
        assertTrue(b.isFinishing());
    }

    @Test
    public void jsJumpToOpensItsScreen() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        ((JY_JS_SDK.JsForJumpBridge) bridge(b, "JsForJump")).jumpTo("{\"go\":\"121000\"}");
        assertEquals("com.cyvaza.personal.WhoLookMeActivity", waitForStart(b).getComponent().getClassName());

        // the member page's link (cmd=jump&go=117000) opens the account payment page in a new browser
        login("10002", "13800000002");
        Matcher link = Pattern.compile("location.href='([^']*go=117000)'").matcher(read(ApiUrls.VIP_URL));
        assertTrue(link.find());
        assertTrue(UrlRouter.handleUrl(b, "http://uapi.service.example" + link.group(1)));
        Intent pay = waitForStart(b);
        assertEquals(JY_WebBrowser.class.getName(), pay.getComponent().getClassName());
        String url = syvelio.mage.jump.JumpExtras.getString("url", pay);
        assertTrue(url.contains("payment/index.php"));
        // which shows the signed-in account, whose 绑定合作账号 opens the bind screen for a platform it lacks
        String page = read(url);
        assertTrue(page, page.contains("13800000002"));
        Matcher bind = Pattern.compile("jumpTo\\(\"(.*?)\"\\)'>绑定合作账号").matcher(page);
        assertTrue(page, bind.find());
        JY_WebBrowser account = open(url, false);
        ((JY_JS_SDK.JsForJumpBridge) bridge(account, "JsForJump")).jumpTo(bind.group(1).replace("\\\"", "\""));
        Intent toBind = waitForStart(account);
        assertEquals("com.cyvaza.bind.BindAccountActivity", toBind.getComponent().getClassName());
        assertEquals("cyvaza", syvelio.mage.jump.JumpExtras.getString("platform", toBind));
        // closewin closes
        assertTrue(UrlRouter.handleUrl(b, "http://uapi.service.example/x?closewin=true"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void dialNumberDials() throws Exception {
        grant(Manifest.permission.CALL_PHONE);
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        ((JY_JS_SDK.DialNumberBridge) bridge(b, "dialNumber")).onClick_DialNumber("10086");
        Intent call = waitForStart(b);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    public void smsSentResultIsShown() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        assertNotNull(bridge(b, "smsPay"));
        assertNotNull(bridge(b, "web_regist"));
        // the system answers the SMS PendingIntent with an ordered broadcast carrying the result code
        b.sendOrderedBroadcast(new Intent("com.cyvaza.mail.other.SmsPay.SENT_SMS_ACTION"), null, null, null,
                Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, b.getString(R.string.jy_browser_sms_success).equals(toast)
                || b.getString(R.string.jy_browser_sms_success_cmcc).equals(toast));
    }

    @Test
    public void smsIsSentOnlyForAPageOfTheEntryOrigin() throws Exception {
        grant(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        b.getWebView().loadUrl(ApiUrls.VIP_URL); // the shadow's last URL is the page again, not a script
        String sending = b.getString(R.string.jy_browser_sms_sending);
        JY_JS_SMS.SendSmsBridge bridge = (JY_JS_SMS.SendSmsBridge) bridge(b, "smsPay");
        try {
            bridge.onClick_sendPaymentSmsBtn("VIP1", "10690000");
        } catch (UnsupportedOperationException noSmsServiceHere) {
            // the host has no SMS service: the send stops at SmsManager, after its toast
        }
        assertEquals(sending, ShadowToast.getTextOfLatestToast());

        // a page of another origin, reached from the entry page, sends nothing
        ShadowToast.reset();
        b.getWebView().loadUrl("http://other.example/pay");
        bridge.onClick_sendPaymentSmsBtn("VIP1", "10690000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payCallsEndUnpaid() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        String success = b.getString(R.string.jy_pay_success);

        // WeChat: the client is not there
        ((JY_JS_Pay.WxPayBridge) bridge(b, "wxpay")).onClick_Wxpay("{\"appid\":\"wx0\",\"prepayid\":\"p\"}", "http://uapi.service.example/Web/Vip/index?a=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b.getString(R.string.jy_pay_wxpay_noinstall), ShadowToast.getTextOfLatestToast());

        // QQ wallet: the stand-in answers the callback scheme, QpayCallBackActivity hands it on: cancelled
        Recorder qq = new Recorder();
        PayManager.payQQFromString(b, QQ_ORDER, qq);
        final Application app = RuntimeEnvironment.getApplication();
        Intent answer = waitForStart(b);
        ResolveInfo target = app.getPackageManager().resolveActivity(answer, 0);
        assertEquals(QpayCallBackActivity.class.getName(), target.activityInfo.name);
        QpayCallBackActivity callback = Robolectric.buildActivity(QpayCallBackActivity.class, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.isFinishing());
        assertEquals("[cancel]", qq.events.toString());

        // Alipay (client present): the PayTask stand-in answers 6001, cancelled
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        final Recorder ali = new Recorder();
        PayManager.payAlipayAlt(b, "out_trade_no=VIP1", ali);
        waitFor(() -> !ali.events.isEmpty());
        assertEquals("[cancel]", ali.events.toString());

        assertFalse(success.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(web(b).getLastLoadedUrl().contains("a=1"));
    }

    @Test
    public void shareEndsClientNotAvailable() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, true);
        TextView right = (TextView) b.findViewById(R.id.banner_text_right1);
        assertEquals(b.getString(R.string.jy_common_share), right.getText().toString());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog board = ShadowDialog.getLatestDialog();
        assertNotNull(board);
        GridView grid = find(board.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b.getString(R.string.jy_share_client_not_valid), ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void imagePreviewIsReachableThroughItsPageId() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        GoLinkUtil.goLinkWithObjects(b, "170100", new JSONObject().put("url", "http://uapi.service.example/files/ad1.png"));
        Intent i = waitForStart(b);
        assertEquals(ImagePreview.class.getName(), i.getComponent().getClassName());
        ImagePreview p = Robolectric.buildActivity(ImagePreview.class, i).setup().get();
        assertFalse(p.isFinishing());
    }

    @Test
    public void interceptGoLinkShowsTheProductButtons() throws Exception {
        JY_WebBrowser b = open(ApiUrls.VIP_URL, false);
        login("10002", "13800000002");
        GoLinkUtil.goLink(b, new JSONObject().put("go", "-999999").put("link", "1"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InterceptorDialog);
        Dialog layer = ShadowDialog.getLatestDialog();
        assertEquals("开通会员", ((TextView) layer.findViewById(com.cyvaza.framework.R.id.tv_title)).getText().toString());
        TextView button = (TextView) layer.findViewById(com.cyvaza.framework.R.id.tv_btn);
        assertEquals("去开通", button.getText().toString());
        button.performClick();
        Intent i = waitForStart(b);
        assertEquals(JY_WebBrowser.class.getName(), i.getComponent().getClassName());
        assertEquals(ApiUrls.VIP_URL, syvelio.mage.jump.JumpExtras.getString("url", i));
        assertFalse(layer.isShowing());
    }
}
