/*
 * Sends a like for one user to ApiUrls.LIKE_URL and reports the server's status to a LikeView. The
 * two public entry points differ only in whether the new POST request is bound to a fragment or to
 * an activity. Both then call sendLike, which shows progress when the request starts and dismisses
 * it when it finishes. Only a retcode of 1 reaches the view, carrying the status integer read from
 * the response's data object.
 */
package com.cyvaza.framework.presenters;

import android.app.Activity;
import android.support.v4.app.Fragment;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.callback.LikeView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发缘分喜欢类
 */

public class LikePresenter {

    private JYRequest request;
    private LikeView view;

    public LikePresenter(LikeView view) {

        this.view = view;

    }

    public void sendLikeFromFragment(Fragment fragment, String uid) {

        // Each call replaces the request field with a new POST request, so one presenter can send
        // several likes one after another.
        request = RequestFactory.postRequest().bindFragment(fragment);
        sendLike(uid);

    }

    public void sendLikeFromActivity(Activity activity, String uid) {

        request = RequestFactory.postRequest().bindActivity(activity);
        sendLike(uid);

    }

    private void sendLike(String uid) {

        // Only the target uid is added as a parameter; no token is attached here.
        request
                .setRequestDesc("发现喜欢请求")
                .setUrl(ApiUrls.LIKE_URL)
                .addParam("touid", uid)
                .send(new ResponseHandler() {

                    @Override
                    public void onRequestStart(BaseRequest call) {
                        super.onRequestStart(call);
                        view.showProgress();
                    }

                    @Override
                    public void onRequestFinished() {
                        super.onRequestFinished();
                        view.dismissProgress();
                    }

                    @Override
                    public void onSuccess(BaseRequest call, String response) {

                        try {

                            JSONObject object = new JSONObject(response);

                            int retcode = JsonHelper.getInt("retcode", object);
                            String msg = JsonHelper.getString("msg", object);

                            // Any retcode other than 1 ends here without a view callback, so the
                            // user sees only the progress indicator closing.
                            if (1 == retcode) {

                                JSONObject data = JsonHelper.getJsonObjectIfValid(object, "data");
                                // status is read from the nested data object, and the view's
                                // onLikeSuccess decides what it means.
                                int status = JsonHelper.getInt("status", data);

                                //通知view
                                view.onLikeSuccess(status);

                            }

                        } catch (JSONException e) {

                            // Malformed JSON is only printed, and the view gets no result
                            // callback.
                            e.printStackTrace();

                        }

                    }

                });

    }

}
