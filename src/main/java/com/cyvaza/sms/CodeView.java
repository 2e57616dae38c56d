/*
 * Callback contract through which SmsCodeSender reports countdown seconds, a received mobile and
 * code, or an error message.
 */
package com.cyvaza.sms;

import com.cyvaza.framework.base.LoadingView;

public interface CodeView extends LoadingView {

    /**
     * 验证码倒计时
     */
    public void onCountdown(long second);


    /**
     * 收到验证码
     */
    public void onCodeReceived(String mobile, String code);


    /**
     * 获取验证码出错
     */
    public void onCodeError(String msg);
}
