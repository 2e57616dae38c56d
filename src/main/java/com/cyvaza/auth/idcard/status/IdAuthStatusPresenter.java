/*
 * Posts the ispublic flag to the user-center saveCard endpoint, the same endpoint and parameter
 * the education screen uses, and maps the JSON reply to IdAuthStatusView callbacks. The activity
 * is attached to the request, and the reply arrives later in the handler.
 */
package com.cyvaza.auth.idcard.status;

import android.app.Activity;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IdAuthStatusPresenter {

    IdAuthStatusView view;

    public IdAuthStatusPresenter(IdAuthStatusView view) {
        this.view = view;
    }

    /**
     * Returns nothing; the outcome reaches the view passed to the constructor.
     */
    public void saveIdAuthStatus(Activity activity, String isPublic) {
        RequestFactory
                .postRequest()
                .setUrl(ApiUrls.USER_CENTER_URL + "saveCard")
                .attachActivity(activity)
                .setRequestDesc("保存上传证件接口")
                .addParam("ispublic", isPublic)
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onResponse(BaseRequest request, String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            int retcode = JsonHelper.getInt("retcode", result);
                            String msg = JsonHelper.getString("msg", result);
                            // retcode 1 means success. Any other code, such as 0 or a negative
                            // value, goes to showError along with msg.
                            if (retcode == 1) {
                                view.showSuccess(msg);
                            } else {
                                view.showError(retcode, msg);
                            }
                        } catch (JSONException e) {
                            // An unparseable body is logged and reported to the view.
                            e.printStackTrace();
                            // -1 marks a local parse failure rather than a code sent by the
                            // server.
                            view.showError(-1, e.getMessage());
                        }
                    }
                });
    }
}
