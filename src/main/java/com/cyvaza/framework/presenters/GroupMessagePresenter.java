/*
 * Sends one greeting to several users at once. sendGroupMessage builds a new POST request bound to
 * the fragment, and the private sender posts the session token and the target id list to the
 * Message/sendMoreMsg endpoint. The view shows a loading indicator when the request starts and
 * dismisses it when it finishes. On a response, the server's msg is toasted in both outcomes, and
 * only a retcode of 1 also calls onLoadDone.
 */
package com.cyvaza.framework.presenters;

import syvelio.framework.fragment.MageFragment;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.callback.GroupMessageView;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToastHelper;

import org.json.JSONObject;

/**
 * 群打招呼
 */

public class GroupMessagePresenter {

    private JYRequest request;
    private GroupMessageView view;

    public GroupMessagePresenter(GroupMessageView view) {
        this.view = view;
    }

    public void sendGroupMessage(MageFragment fragment, String touids) {
        // A new request is built on every call, so the fragment binding and parameters of an
        // earlier send are not reused.
        request = RequestFactory.postRequest().bindFragment(fragment);
        sendGroupMessageRequest(touids);
    }

    /**
     * touids is sent unchanged as a single parameter, in whatever format the caller supplies.
     */
    private void sendGroupMessageRequest(String touids) {

        request
                .setRequestDesc("群打招呼")
                .setUrl(ApiUrls.API_BASE + "Message/sendMoreMsg?")
                .addParam("token", UserSession.getToken())
                .addParam("touids", touids)
                .send(new ResponseHandler() {

                    @Override
                    public void onRequestStart(BaseRequest call) {
                        super.onRequestStart(call);
                        view.showLoading();
                    }

                    @Override
                    public void onRequestFinished() {
                        super.onRequestFinished();
                        view.dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseRequest call, String response) {

                        try {

                            JSONObject object = new JSONObject(response);

                            // optInt gives 0 when retcode is absent or not a number, so such a
                            // response takes the failure branch.
                            int retcode = object.optInt("retcode");
                            String msg = object.optString("msg");

                            if (retcode == 1) {
                                ToastHelper.showToast(msg);
                                view.onLoadDone();
                            } else {
                                ToastHelper.showToast(msg);
                            }
                        } catch (Exception ex) {
                            // A body that is not valid JSON is only printed, and the view gets
                            // neither a toast nor onLoadDone.
                            ex.printStackTrace();
                        }
                    }

                });
    }

}
