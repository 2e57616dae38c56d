/*
 * Sends the bottle pick-up request for an activity and turns each outcome parsed by the response
 * handler into a call on the pick view. It also reports the start and end of the request to the
 * request listener. The handler base class works out the outcome from the response, and this class
 * only maps outcomes to view methods.
 */
package com.cyvaza.bottle.presenter;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.bottle.R;
import com.cyvaza.bottle.callback.BottlePickCallback;
import com.cyvaza.bottle.callback.BottleRequestCallback;
import com.cyvaza.bottle.bean.BottleInfo;
import com.cyvaza.bottle.response.BottlePickResponseHandler;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;

/**
 * 捡魔盒模块
 */
public class BottlePickPresenter {

    private BottleRequestCallback listener;
    private BottlePickCallback pickView;

    // 构造方法
    public BottlePickPresenter(BottleRequestCallback l, BottlePickCallback p) {
        this.listener = l;
        this.pickView = p;
    }

    /**
     * 捡魔盒
     */
    public void pickBottle(MageActivity activity) {
        // The request is a POST bound to the given activity, and the handler below receives both
        // its lifecycle events and its parsed result.
        RequestFactory
                .postRequest()
                .bindActivity(activity)
                .setRequestDesc("捡起瓶子")
                .setUrl(ApiUrls.PICK_UP_BOTTLE_URL)
                .withHandler(new BottlePickResponseHandler() {

                    @Override
                    public void onRequestStart(JYRequest request) {
                        super.onRequestStart(request);
                        // The start of the request is reported through onRequestStarted, and its
                        // end through onRequestEnded.
                        listener.onRequestStarted();
                    }

                    @Override
                    public void onBottle(BottleInfo info) {
                        // 打开魔盒功能
                        pickView.onBottlePicked(info);
                    }

                    // The server message is ignored here: the handler sends retcode -1 and every
                    // unrecognised retcode other than -2 to this method, and each shows the same
                    // pick-up failed toast.
                    @Override
                    public void checkTokenExpired(String msg) {
                        // 显示捡起失败提示
                        pickView.showToast(R.string.jy_botttle_pickup_failed);
                    }

                    // Retcode -2 lands here, and the server's own text is shown as it is.
                    @Override
                    public void onBlocked(String msg) {
                        pickView.showMessage(msg);
                    }

                    @Override
                    public void onNotice(String msg) {
                        // 展示提示语
                        pickView.showNotice(msg);
                    }

                    @Override
                    public void onEmpty() {
                        // 展示空状态
                        pickView.onEmpty();
                    }

                    // On failure the listener is told the request ended before the failure toast
                    // appears, so its end state is set first.
                    @Override
                    public void onRequestFailed(String msg) {
                        super.onRequestFailed(msg);
                        // onRequestEnded is called here as well as in onRequestEnd.
                        listener.onRequestEnded();
                        // 展示错误提示
                        pickView.showToast(R.string.jy_botttle_pickup_failed);
                    }

                    // Pairs with onRequestStarted above, so the listener sees both a start and an
                    // end for the request.
                    @Override
                    public void onRequestEnd() {
                        super.onRequestEnd();
                        listener.onRequestEnded();
                    }
                });

    }

}
