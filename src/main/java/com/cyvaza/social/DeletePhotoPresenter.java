/*
 * Sends a delete request for the given photo names to Ucenter/deletePhoto and reports the result
 * to a LikeControl view. deletePhoto builds and fires the POST. Its handler shows loading on
 * start, hides it on finish, toasts the message when the token has expired, and passes the body to
 * handleDeleteResult. handleDeleteResult toasts success and calls refresh() on retcode 1, and
 * otherwise toasts failure and calls loadMore().
 */
package com.cyvaza.social;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.like.LikeControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除生活照逻辑
 */

public class DeletePhotoPresenter {

    // 删除照片的接口
    private static final String DELETE_PHOTO_URL = ApiUrls.API_BASE + "Ucenter/deletePhoto?";

    /**
     * Receives every loading, toast and reload call this presenter makes; it is set once in the
     * constructor.
     */
    private LikeControl view;

    public DeletePhotoPresenter(LikeControl view) {
        this.view = view;
    }

    /**
     * names is sent unchanged as the single "names" form parameter, and the request is tied to the
     * given activity through attachActivity.
     */
    public void deletePhoto(BaseActivity activity, String names) {
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setRequestDesc("删除生活照")
                .setUrl(DELETE_PHOTO_URL)
                .addParam("names", names)
                .withHandler(new ResponseHandler<JYRequest>() {

                    @Override
                    public void onStart(JYRequest p) {
                        super.onStart(p);
                        view.showLoading();
                    }

                    // Only the success path reads the body, and handleDeleteResult then chooses
                    // between refresh() and loadMore().
                    public void onSuccess(JYRequest p, String response) {
                        handleDeleteResult(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissLoading();
                    }

                    @Override
                    public void onTokenExpired(String msg) {
                        super.onTokenExpired(msg);
                        view.showShortToast(msg);
                    }
                });
    }

    /**
     * 处理删除结果
     */
    private void handleDeleteResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = JsonHelper.getInt("retcode", jsonObject);
            String msg = JsonHelper.getString("msg", jsonObject);
            // Only retcode 1 counts as deleted; any other value, such as 0, takes the failure
            // branch.
            if (retCode == 1) {
                view.showShortToast("删除成功");
                view.refresh();
            } else {
                view.showShortToast("删除失败");
                view.loadMore();
            }

        } catch (JSONException e) {
            // A body that is not valid JSON gets no toast but still calls loadMore(), the same
            // reload a rejected delete gets.
            e.printStackTrace();
            view.loadMore();
        }
    }
}
