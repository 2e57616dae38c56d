/*
 * Sends SMS messages and watches incoming ones on behalf of web pages. sendSms asks for the SMS
 * permissions and, once they are granted, splits the text and sends it with a sent-status
 * PendingIntent on the last part. That SENT broadcast returns to JY_WebBrowser's receiver, which
 * calls onSendResult to toast the outcome. Below API 23, SmsMonitorBridge registers a one-shot
 * SmsObserver listener whose first received message is URL-encoded and passed to the page's
 * verifyCode function; unregisterSmsListener detaches the observer.
 */
package com.cyvaza.browser;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.DeviceUtils;

import com.cyvaza.browser.sms.SmsObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * JS接入短信发送器
 */

public class JY_JS_SMS extends JY_BrowserFile
{

    /**
     * 内容观察者，用于手机短信变化的监听
     */
    private SmsObserver smsMonitor;

    /**
     * 发送短信
     *
     * @param number 电话号码
     * @param text   短信文本
     */
    public void sendSms(String number, String text)
    {
        // All three permissions must be granted before anything is sent; on denial the callback is
        // empty, so the request ends without feedback.
        String permissions[] = {Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        checkRuntimePermission(new PermissionRequest(permissions)
        {
            @Override
            public void allPermissionGranted()
            {
                Toast.makeText(JY_JS_SMS.this, R.string.jy_browser_sms_sending, Toast.LENGTH_SHORT).show();
                SmsManager smsManager = SmsManager.getDefault();

                Intent sentIntent = new Intent("com.cyvaza.mail.other.SmsPay.SENT_SMS_ACTION");
                // Different actions keep the two PendingIntents distinct even though both use
                // request code 0.
                PendingIntent sentPI = PendingIntent.getBroadcast(JY_JS_SMS.this, 0, sentIntent, 0);
                Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
                PendingIntent deliverPI = PendingIntent.getBroadcast(JY_JS_SMS.this, 0, deliverIntent, 0);
                ArrayList<String> texts = smsManager.divideMessage(text);

                ArrayList<PendingIntent> sentPIs = new ArrayList<>();
                ArrayList<PendingIntent> deliverPIs = new ArrayList<>();
                for (int i = 0; i < texts.size(); i++)
                {
                    sentPIs.add(null);
                    deliverPIs.add(null);
                }
                // Inserting at index size-1 shifts the last null up: for three parts,
                // [null,null,null] becomes [null,null,sentPI,null], giving one status intent for
                // the whole message.
                sentPIs.add(texts.size() - 1, sentPI);
                deliverPIs.add(texts.size() - 1, deliverPI);
                smsManager.sendMultipartTextMessage(number, null, texts, sentPIs, deliverPIs);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {

            }
        });


    }


    /**
     * 设置短信监听器
     *
     * @param listener 短信监听器
     */
    public void setSmsListener(SmsObserver.SmsListener listener)
    {
        // The observer is created lazily and kept; a null listener returns after that without
        // registering, and each non-null call registers again on the same observer.
        if (smsMonitor == null)
            smsMonitor = new SmsObserver();
        if (listener == null)
            return;
        smsMonitor.register(this, listener);
    }


    /**
     * 取消短信监听器
     */
    public void unregisterSmsListener()
    {
        // Does nothing when setSmsListener was never called, so onDestroy can call it
        // unconditionally.
        if (smsMonitor != null)
            smsMonitor.unregister(this);
    }


    /**
     * 根据发送后的结果作出相应的反馈
     *
     * @param resultCode 短信发送的结果
     */

    public void onSendResult(int resultCode)
    {
        // resultCode 为 -1 时短信发送成功，否则发送失败
        if (resultCode == Activity.RESULT_OK)
        {
            // The result code comes from the SENT PendingIntent via JY_WebBrowser's receiver;
            // operator "cmcc" gets its own success text.
            if (DeviceUtils.getOperatorName().equals("cmcc"))
            {
                showToast(R.string.jy_browser_sms_success_cmcc, Toast.LENGTH_SHORT);
            } else
            {
                showToast(R.string.jy_browser_sms_success, Toast.LENGTH_SHORT);
            }
        } else
        {
            showToast(R.string.jy_browser_sms_failed, Toast.LENGTH_SHORT);
        }
    }


    // 发送短信JS接口
    public class SendSmsBridge
    {
        @JavascriptInterface
        public void onClick_sendPaymentSmsBtn(final String code, final String number)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> SendSmsJSObject.sendSMS(): code = " + code + " , number = " + number);
            // WebView.getUrl must be called on the UI thread, hence the hop; the page passes
            // (code, number) while sendSms takes (number, text), so code becomes the message body.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only a page of the entry page's origin may send an SMS.
                    if (isOfEntryOrigin(webView.getUrl()))
                        JY_JS_SMS.this.sendSms(number, code);
                }
            });
        }
    }


    /**
     * 短信验证
     */
    public class SmsMonitorBridge
    {
        /**
         * 注册短信监听器
         *
         * @param str 电话号码
         */
        @JavascriptInterface
        public void registListener(String str)
        {
            MageLog.infoWithTag("JY_WebBrowser", "Js--> SmsMonitor.registListener(): phone = " + str);

            // On API 23 and above the call only logs and registers no listener.
            if (Build.VERSION.SDK_INT >= 23)
            {
                MageLog.infoWithTag("JY_WebBrowser", "Js--> SmsMonitor.registListener(): 系统为6.0或更高,操作取消!");
            } else
            {
                setSmsListener(new SmsObserver.SmsListener()
                {
                    @Override
                    public void onSmsReceived(String phoneNum, String message)
                    {
                        MageLog.infoWithTag("JY_WebBrowser", "Js--> SmsMonitor.onSmsChanged(): phoneNum = " + phoneNum + " , content = " + message);
                        // Unregistering on the first message makes the listener one-shot per
                        // registListener call.
                        unregisterSmsListener();
                        try
                        {
                            // URL-encoding keeps the body usable inside the single-quoted
                            // JavaScript string, e.g. Code: 12'34 becomes Code%3A+12%2734.
                            String s = URLEncoder.encode(message, "UTF-8");
                            loadJavascript("javascript:verifyCode('" + s + "')");
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }


}
