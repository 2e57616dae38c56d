/*
 * Checks the bind input and, if every check passes, posts mobile, code and platform to the
 * register/login base URL followed by "bind". The response goes to a BindResponseHandler that
 * reports to the same view.
 */
package com.cyvaza.bind;

import android.app.Activity;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.login.R;

public class BindAccountPresenter {

    BindAccountView view;

    public BindAccountPresenter(BindAccountView view) {
        this.view = view;
    }

    public void bindAccount(Activity context, String mobile, String code, String platform) {
        if (!validateInput(mobile, code, platform)) {
            return;
        }

        RequestFactory.postRequest()
                .setUrl(ApiUrls.REG_LOGIN_URL + "bind")
                .attach(context)
                .setDescription("绑定账号:" + platform)
                .addParam("mobile", mobile) // 手机号码
                .addParam("code", code) // 验证码
                .addParam("platform", platform) // 佳缘或者百合
                .send(new BindResponseHandler(view));

    }


    /**
     * Returns at the first failed check after toasting its message, so only one error shows per
     * attempt; the order is mobile, code, platform.
     */
    private boolean validateInput(String mobile, String code, String platform) {
        // The mobile passes when it is non-empty after trimming; its format is not checked here.
        if (!StringValidator.isNotEmpty(mobile.trim())) {
            view.showShortToast(R.string.jy_login_mobile_error);
            return false;
        }

        if (PathUtils.isEmpty(code.trim())) {
            view.showShortToast(R.string.jy_login_code_empty);
            return false;
        }

        // Only the exact strings "baihe" or "cyvaza" pass, and the match is case-sensitive.
        if (!platform.equals("baihe") && !platform.equals("cyvaza")) {
            view.showShortToast(R.string.jy_login_bind_platform_error);
            return false;
        }

        return true;
    }
}
