/*
 * Sends a bottle made of the selected messages and reports its progress and outcome to the send
 * view. getSelectedMessages turns the selected entries of the shared message list into a JSON
 * array string. sendBottle posts a string as the contents parameter, and its handler then shows
 * either the server message or a send-failed string.
 */
package com.cyvaza.bottle.presenter;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.bottle.R;
import com.cyvaza.bottle.callback.BottleSendCallback;
import com.cyvaza.bottle.data.BottleMessageManager;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  发送模块
 */
public class BottleSendPresenter {

    private BottleSendCallback sendView;

    // 构造方法
    public BottleSendPresenter(BottleSendCallback view) {
        this.sendView = view;
    }

    /**
     * 发送魔瓶
     */
    public void sendBottle(MageActivity activity, String arrayString) {
        RequestFactory
                .postRequest()
                .bindActivity(activity)
                .setRequestDesc("扔瓶子")
                .setUrl(ApiUrls.SEND_BOTTLE_URL)
                .addParam("contents", arrayString)
                .withHandler(new ResponseHandler() {
                    // onSendStarted and onSendFinish bracket the request, tied to the handler's
                    // onRequestStart and onRequestEnd.
                    @Override
                    public void onRequestStart(BaseRequest request) {
                        super.onRequestStart(request);
                        sendView.onSendStarted();
                    }

                    @Override
                    public void handleResponse(BaseRequest request, String jsonString) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int retCode = jsonObject.optInt("retcode");
                            String msg = JsonHelper.getString("msg", jsonObject);
                            // On retcode 1 the server msg goes to showResultMessage, which shows it
                            // and closes the page; other codes show the send-failed string.
                            if (retCode == 1) {
                                sendView.showResultMessage(msg);
                            } else {
                                sendView.showError(R.string.jy_botttle_message_send_failed);
                            }
                        } catch (Exception e) {
                            // A parse failure also shows the send-failed string.
                            e.printStackTrace();
                            // 发送魔盒失败
                            sendView.showError(R.string.jy_botttle_message_send_failed);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        super.onRequestEnd();
                        sendView.onSendFinish();
                    }
                });
    }

    /***
     * 获取选中的文本信息
     */
    public String getSelectedMessages(MageActivity activity) {
        // An empty list gives null rather than an empty array, so callers must check for null
        // before sending.
        if (BottleMessageManager.getInstance().getDataSize() == 0) {
            // 无文本消息
            return null;
        }
        // Example: texts a, b and c with only a and c selected give the string ["a","c"]; if the
        // list has entries but none is selected, the result is [] rather than null.
        JSONArray array = new JSONArray();
        // Entries are read in list order, so the array keeps the list's order of the selected
        // messages.
        for (int i = 0; i < BottleMessageManager.getInstance().getDataSize(); i++) {
            if (BottleMessageManager.getInstance().get(i).selected) {
                array.put(BottleMessageManager.getInstance().get(i).text);
            }
        }
        return array.toString();
    }

}
