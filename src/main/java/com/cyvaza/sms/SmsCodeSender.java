/*
 * Requests an SMS verification code for a mobile number and runs a 60-second resend countdown,
 * reporting both to a CodeView. A codeSent flag blocks new requests from a successful response
 * until the countdown finishes. Only a failed response or the timer's onFinish clear it. The view
 * receives the returned mobile and code, each countdown tick and any error text.
 */
package com.cyvaza.sms;

import android.app.Activity;
import android.os.CountDownTimer;

import syvelio.mage.log.MageLog;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.login.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个获取短信的类
 */

public class SmsCodeSender {

    // 倒计时对象
    private CountDownTimer timer;

    // 是否已经发送过验证码
    private boolean codeSent = false;

    // 验证码视图对象
    private CodeView view;

    /**
     * The view receives all toasts and callbacks and must stay usable while a request or countdown
     * runs.
     */
    public SmsCodeSender(CodeView view) {
        this.view = view;
    }

    /**
     * 不指定平台，按类型获取验证码
     */
    public void requestCodeByPlatform(Activity activity, String mobile, String type) {
        // Delegates with an empty platform parameter; the codeSent gate still applies.
        requestCode(activity, mobile, "", type);
    }

    /**
     * 获取短信验证码
     */
    public void requestCode(Activity activity, String mobile, String platform, String type) {

        // Returns with no feedback while a previous code's countdown is still running.
        if (codeSent) {
            return;
        }

        String mobileStr = mobile.trim();

        // The number is trimmed first, so a blank or all-space input shows the mobile error toast
        // and sends nothing.
        if (!StringValidator.isNotEmpty(mobileStr.trim())) {
            view.showShortToast(R.string.jy_login_mobile_error);
            return;
        }


        // Posts mobile, platform and type to the code endpoint with the request bound to the
        // activity; the outcome arrives only in the handler below.
        RequestFactory.postRequest()
                .url(ApiUrls.REG_LOGIN_URL + "code")
                .tag("获取验证码")
                .bindActivity(activity)
                .addParam("mobile", mobileStr)
                .addParam("platform", platform)
                .addParam("type", type)
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest request, String response) {

                        try {

                            JSONObject responseJson = new JSONObject(response);

                            int ret = JsonHelper.getInt("retcode", responseJson);
                            String msg = JsonHelper.getString("msg", responseJson);
                            // A retcode of 1 counts as success. Any other value is an error whose
                            // msg text goes to the view.
                            if (ret == 1) {// 获取验证码成功

                                JSONObject json = JsonHelper.getJsonObjectIfValid(responseJson, "data");

                                String responseMobile = JsonHelper.getString("mobile", json);
                                String responseCode = JsonHelper.getString("code", json);


                                MageLog.info("获取验证码成功");
                                // The flag is set before the timer starts, so requests made during
                                // the countdown are ignored.
                                codeSent = true;
                                startCountDown();
                                view.onCodeReceived(responseMobile, responseCode);

                            } else {

                                MageLog.info("获取验证码失败");
                                // A failure clears the gate and stops any countdown, so the user
                                // can ask again at once.
                                codeSent = false;
                                cancelCountDown();
                                view.onCodeError(msg);

                            }


                        } catch (JSONException e) {
                            // Unparseable JSON reports the parser message and leaves codeSent as
                            // it was.
                            e.printStackTrace();
                            view.onCodeError(e.getMessage());
                        }
                    }
                });

    }


    /**
     * 开始倒计时
     */
    private void startCountDown() {

        // 60 s total with one tick per second; each call builds a new timer in the field.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division, so 59,999 ms remaining reports 59 seconds.
                view.onCountdown(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Reopens requestCode and reports 0 so the view can show its resend state.
                codeSent = false;
                view.onCountdown(0);

            }
        };
        timer.start();
    }

    /**
     * 停止倒计时
     */
    public void cancelCountDown() {
        // Stops ticks only; codeSent is not changed here, and a cancelled timer does not run
        // onFinish.
        if (timer != null) {
            timer.cancel();
        }
    }
}
