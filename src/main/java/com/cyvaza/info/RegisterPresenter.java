package com.cyvaza.info;

import android.app.Activity;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.EncryptUtil;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料后的注册Presenter
 */
public class RegisterPresenter {

  RegisterView view;

  public RegisterPresenter(RegisterView view) {
    this.view = view;
  }

  /**
   * Sends the account checked by regCheck together with the profile. The password is encrypted
   * with the "union" channel, as regCheck does; the codes are the plist codes, "" when unset.
   */
  public void register(Activity activity, String mobile, String pwd, String code, String sex,
      String nickname, String birthYear, String birthMonth, String birthDay, String locationCode,
      String cityCode, String marriageCode, String incomeCode, String educationCode,
      String height, String carCode, String houseCode) {

    RequestFactory.postRequest().setUrl(ApiUrls.REG_LOGIN_URL_SECURE + "register")
        .bindActivity(activity)
        .setRequestDesc("注册")
        .addParam("mobile", mobile)
        .addParam("pwd", EncryptUtil.encryptByChannel("union", pwd))
        .addParam("code", code)
        .addParam("sex", sex)
        .addParam("nickname", nickname)
        .addParam("birthyear", birthYear)
        .addParam("birthmonth", birthMonth)
        .addParam("birthday", birthDay)
        .addParam("location", locationCode)
        .addParam("sublocation", cityCode)
        .addParam("marriage", marriageCode)
        .addParam("income", incomeCode)
        .addParam("education", educationCode)
        .addParam("height", height)
        .addParam("car", carCode)
        .addParam("house", houseCode)
        .withHandler(new ResponseHandler() {
          @Override
          public void onSuccess(BaseRequest info, String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);

              int retcode = JsonHelper.getInt("retcode", jsonObject);
              String msg = JsonHelper.getString("msg", jsonObject);
              if (retcode == 1) {
                JSONObject data = JsonHelper.getJsonObjectIfValid(jsonObject, "data");
                view.onRegisterSuccess(JsonHelper.getString("mobile", data),
                    JsonHelper.getString("quid", data), JsonHelper.getString("platform", data));
              } else {
                view.onRegisterFailed(retcode, msg);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              view.onRegisterFailed(-1, e.getMessage());
            }
          }

          @Override
          public void onServerError(int retcode, String msg) {
            super.onServerError(retcode, msg);
            view.onRegisterFailed(retcode, msg);
          }

          @Override
          public void onRequestError(String msg) {
            super.onRequestError(msg);
            view.onRegisterFailed(-1, msg);
          }
        });
  }
}
