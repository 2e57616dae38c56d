/*
 * Validates reset input and posts a password reset request, reporting back to a ForgetPwdView.
 * resetPwd first runs checkInput, which toasts through the view and stops at the first bad field.
 * Only then is a POST built, with the password encrypted for the platform. The response handler
 * maps retcode 1 to onResetSuccess. Every other outcome, including an unparsable body and a server
 * error, goes to onResetError, while an expired token only shows a toast.
 */
package com.cyvaza.forget;

import android.app.Activity;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.EncryptUtil;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.login.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码业务处理
 */
public class ResetPwdPresenter
{

    /**
     * The page that receives every toast and result; it is set once in the constructor.
     */
    ForgetPwdView callback;


    public ResetPwdPresenter(ForgetPwdView callback)
    {
        this.callback = callback;
    }


    /**
     * 重置密码
     */
    public void resetPwd(Activity activity, String mobile, String code, String pwd, String platform)
    {
        // A failed check has already shown its toast, so returning here sends no request.
        if (!checkInput(mobile, code, pwd))
        {
            return;
        }

        String url = ApiUrls.REG_LOGIN_URL_SECURE + "resetPwd";
        JYRequest jyRequest = RequestFactory.postRequest().createRequest(url).attachActivity(activity).setTitle("重置密码");
        jyRequest.addParam("mobile", mobile);
        jyRequest.addParam("code", code);
        // The password is sent encrypted with the scheme chosen for the platform; mobile, code and
        // platform are sent as plain values.
        jyRequest.addParam("pwd", EncryptUtil.encryptByChannel(platform, pwd));
        jyRequest.addParam("platform", platform);
        jyRequest.withHandler(new ResponseHandler()
        {
            @Override
            public void onSuccess(BaseRequest request, String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int retCode = JsonHelper.getInt("retcode", jsonObject);
                    String msg = JsonHelper.getString("msg", jsonObject);
                    // Only retcode 1 counts as success; any other value, for example 0, is passed
                    // on together with the server's msg.
                    if (retCode == 1)
                    {
                        callback.onResetSuccess();
                    }
                    else
                    {
                        callback.onResetError(retCode, msg);
                    }
                }
                catch (JSONException e)
                {
                    // A body that is not valid JSON is reported to the view as a reset error.
                    e.printStackTrace();
                    callback.onResetError(-1, e.getMessage());
                }
            }


            @Override
            public void onServerError(int code, String message)
            {
                super.onServerError(code, message);
                // The HTTP-level code and message reach the view the same way a business failure
                // does.
                callback.onResetError(code, message);
            }


            @Override
            public void onTokenExpired(String message)
            {
                super.onTokenExpired(message);
                // Only a toast is shown: onResetError is not called, so the page gets no reset
                // result in this case.
                callback.showShortToast(message);
            }
        });
    }


    /**
     * 用户输入验证
     */
    private boolean checkInput(String account, String code, String password)
    {
        // 验证手机号码
        if (!StringValidator.isNotEmpty(account))
        {
            // Checks run in this order and stop at the first failure, so at most one toast
            // appears; for example, an empty mobile also hides a missing code.
            callback.showShortToast(R.string.jy_login_mobile_error);
            return false;
        }
        // 验证验证码
        if (PathUtils.isEmpty(code))
        {
            callback.showShortToast(R.string.jy_login_code_empty);
            return false;
        }
        // 验证密码
        if (!StringValidator.isValidAccount(password))
        {
            // The new password must pass StringValidator.isValidAccount, and that method alone
            // decides what is accepted.
            callback.showShortToast(R.string.jy_login_pwd_error);
            return false;
        }


        return true;
    }


}
