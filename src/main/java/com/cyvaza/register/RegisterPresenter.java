/*
 * Validates registration input and posts it to the regCheck endpoint, then reports to
 * RegisterView: openCompleteInfo on a retcode of 1, otherwise showError or a toast. Checks run in
 * a fixed order (mobile, code, password, sex), and the first failure shows its toast and returns
 * before any network call.
 */
package com.cyvaza.register;

import android.app.Activity;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.EncryptUtil;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.login.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册模块Presenter
 */
public class RegisterPresenter {

  RegisterView view;

  public RegisterPresenter(RegisterView view) {
    this.view = view;
  }

  public void register(Activity activity, String mobile, String code, final String pwd,
      String sex) {

    if (!StringValidator.isValidAccount(mobile)) {
      view.showShortToast(R.string.jy_login_mobile_error);
      return;
    }

    // Only the trimmed code is checked for emptiness and sent.
    String mCode = code.trim();

    if (PathUtils.isEmpty(mCode)) {
      view.showShortToast(R.string.jy_login_code_empty);
      return;
    }

    // The password must pass the same isValidAccount check used for the mobile number.
    if (!StringValidator.isValidAccount(pwd)) {
      view.showShortToast(R.string.jy_login_pwd_error);
      return;
    }

    // Null or empty sex stops the request; the activity leaves it null until a gender icon is
    // tapped.
    if (PathUtils.isEmpty(sex)) {
      view.showShortToast(R.string.jy_login_pwd_sex);
      return;
    }

    RequestFactory.postRequest().setUrl(ApiUrls.REG_LOGIN_URL_SECURE + "regCheck")
        .bindActivity(activity)
        .setRequestDesc("注册前核验")
        .addParam("mobile", mobile)
        .addParam("pwd", EncryptUtil.encryptByChannel("union", pwd))
        .addParam("code", mCode)
        .addParam("sex", sex)
        .withHandler(new ResponseHandler() {
          @Override
          public void onSuccess(BaseRequest info, String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);

              int retcode = JsonHelper.getInt("retcode", jsonObject);
              String msg = JsonHelper.getString("msg", jsonObject);
              // A retcode of 1 means the check passed; mobile, code and sex are then read from the
              // data object, not taken from the posted values.
              if (retcode == 1) {

                JSONObject data = JsonHelper.getJsonObjectIfValid(jsonObject, "data");

                String mobile = JsonHelper.getString("mobile", data);

                String code = JsonHelper.getString("code", data);

                String sex = JsonHelper.getString("sex", data);

                view.openCompleteInfo(mobile, code, pwd, sex);
              } else {
                view.showError(retcode, msg);
              }
            } catch (JSONException e) {
              // A malformed response only prints the stack trace, so the user gets no message.
              e.printStackTrace();
            }

          }

          @Override
          public void onServerError(int retcode, String msg) {
            // The base handling runs first, then the error is forwarded to the view.
            super.onServerError(retcode, msg);
            view.showError(retcode, msg);
          }

          @Override
          public void onTokenExpired(String responseString) {
            super.onTokenExpired(responseString);
            // The raw response string itself becomes the toast text.
            view.showShortToast(responseString);
          }
        });
  }
}
