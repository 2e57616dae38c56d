/*
 * Uploads a photo file for the current user and reports the outcome to a PhotoUploadView. Each
 * constructor builds an upload request and binds it to either an activity or a fragment. upload
 * hands the file to send, which adds the user id, a fixed type, the token and the file to that
 * request. send also attaches a ResponseHandler. The handler opens and closes the view's loading
 * state around the request and shows a token-expiry message. It passes a successful body to
 * handleResponse, which parses the JSON and gives the uploaded photo's URL to the view.
 */
package com.cyvaza.framework.presenters.user;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.callback.PhotoUploadView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.JsonHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoPresenter {

    private JYRequest httpRequest;

    private Context context;

    /**
     * Every result, from loading state to toasts to the final URL, goes through this view.
     */
    private PhotoUploadView view;

    public UploadPhotoPresenter(MageActivity activity, PhotoUploadView view) {
        this.view = view;
        this.context = activity;
        // The request object is created once here and reused by each call to send.
        this.httpRequest = RequestFactory.uploadRequest().attachActivity(activity);
    }

    public UploadPhotoPresenter(MageFragment fragment, PhotoUploadView view) {
        this.view = view;
        this.context = fragment.getContext();
        this.httpRequest = RequestFactory.uploadRequest().attachFragment(fragment);
    }

    /**
     * This is the only public way in; it forwards the file straight to send.
     */
    public void upload(File f) {
        send(f);
    }

    /**
     * 发送请求，上传
     */
    private void send(File f) {

        // The user id and token are read when send runs, so each upload uses the current session
        // values rather than those present when the presenter was built.
        httpRequest
                .withMessage("上传生活照")
                .setUrl(ApiUrls.UCENTER_UPLOAD_URL)
                .addParam("uid", UserSession.getUserId())
                .addParam("type", "1")
                .addParam("token", AppPrefs.getToken())
                .addParam("upload_file", f)
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onStart(BaseRequest mageResponse) {
                        super.onStart(mageResponse);
                        // showLoading here and dismissLoading in onFinish bracket the request, so
                        // the loading indicator is closed through onFinish.
                        view.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissLoading();
                    }

                    @Override
                    public void onTokenExpired(String errorMessage) {
                        super.onTokenExpired(errorMessage);
                        view.showShortToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(BaseRequest response, String result) {
                        // Only this callback parses the body. Token expiry only shows its message,
                        // and view.onSuccess is not called.
                        UploadPhotoPresenter.this.handleResponse(result);
                    }
                });

    }

    /**
     * 处理上传结果
     */
    private void handleResponse(String s) {
        try {

            // A body that is not a JSON object throws here and ends in the catch below.
            JSONObject object = new JSONObject(s);

            int retcode = JsonHelper.getInt("retcode", object);
            String msg = JsonHelper.getString("msg", object);

            // Only retcode 1 counts as success. For example,
            // {"retcode":1,"msg":"ok","data":{"url":"u"}} shows the toast "ok" and then calls
            // onSuccess("u"). Any other code shows only the message.
            if (retcode == 1) {

                JSONObject data = JsonHelper.getJsonObjectIfValid(object, "data");
                String url = JsonHelper.getString("url", data);
                // The server's message is toasted before onSuccess, on both branches.
                view.showShortToast(msg);
                view.onSuccess(url);
            } else {
                view.showShortToast(msg);
            }
        } catch (JSONException e) {
            // A malformed body is only logged. The view gets neither a toast nor view.onSuccess.
            e.printStackTrace();
        }
    }

}
