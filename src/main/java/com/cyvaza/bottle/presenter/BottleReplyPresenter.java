/*
 * Posts a reply to a picked bottle with the bottle id, reply content and uid. It reports the
 * result to the reply view and tells the request listener when the request starts and ends.
 */
package com.cyvaza.bottle.presenter;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.bottle.callback.BottleReplyCallback;
import com.cyvaza.bottle.callback.BottleRequestCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONObject;

/**
 * 回复模块
 */
public class BottleReplyPresenter {

    private BottleReplyCallback replyView;
    private BottleRequestCallback listener;

    // 构造方法
    public BottleReplyPresenter(BottleReplyCallback r, BottleRequestCallback l) {
        this.replyView = r;
        this.listener = l;
    }

    /**
     * 对捡到的瓶子进行回复
     */
    public void replyBottle(MageActivity activity, String bottleId, String content, String uid) {

        // The three values go out as POST parameters named bottleId, content and uid.
        JYRequest request = RequestFactory
                .postRequest()
                .bindActivity(activity)
                .setRequestDesc("回复魔瓶")
                .setUrl(ApiUrls.REPLY_BOTTLE_URL)
                .addParam("bottleId", bottleId)
                .addParam("content", content)
                .addParam("uid", uid);

        request.withHandler(new ResponseHandler() {
            @Override
            public void onRequestStart(BaseRequest request) {
                super.onRequestStart(request);
                listener.onRequestStarted();
            }

            @Override
            public void handleResponse(BaseRequest request, String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int retCode = jsonObject.optInt("retcode");
                    String msg = JsonHelper.getString("msg", jsonObject);
                    // Only retcode 1 reaches the view, which passes the server's msg to
                    // onReplySuccess; any other retcode produces no reply callback.
                    if (retCode == 1) {
                        // 回复成功
                        replyView.onReplySuccess(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 回复失败
                    replyView.onReplyError();
                }
            }

            // Network errors only go to the base handler, so the reply view gets no callback on
            // this path.
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            // Closes the start and end pair begun by onRequestStarted.
            @Override
            public void onRequestEnd() {
                super.onRequestEnd();
                listener.onRequestEnded();
            }
        });

    }

}
