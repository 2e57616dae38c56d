/*
 * Fetches the first ten users for the top "interested" list and hands them to a LikeDataView.
 * loadInterested posts the session token, a fixed userinfo key list and page 1 to
 * ApiUrls.FOUND_URL. Its handler brackets the request with showLoading and dismissLoading and
 * passes the body to parseInterestedResponse. The parser turns each element of the data array into
 * a LikeUserBean, using numeric string keys for profile fields and named keys for uid, islike,
 * platform and quid. It calls showLikeUsers only when retcode is 1 and at least one entry was
 * parsed.
 */
package com.cyvaza.social;

import android.app.Activity;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.like.LikeDataView;
import com.cyvaza.model.LikeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析感兴趣的人数据
 */

public class InterestedPresenter {

    /**
     * Receives the loading state and the parsed user list; it is set once in the constructor.
     */
    private LikeDataView view;

    public InterestedPresenter(LikeDataView view) {
        this.view = view;
    }

    /**
     * 加载兴趣列表
     */
    public void loadInterested(Activity activity) {

        // Page and pagesize are fixed at 1 and 10, so every call requests the same first ten
        // entries; the token is read from UserSession each time the request is built.
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setRequestDesc("用户关系-顶部感兴趣的人")
                .setUrl(ApiUrls.FOUND_URL)
                .addParam("token", UserSession.getToken())
                .addParam("userinfo", "[2,3,5,6,21,112,104,114,221]")
                .addParam("page", "1")
                .addParam("pagesize", "10")
                .withHandler(new ResponseHandler() {

                    @Override
                    public void onStart(BaseRequest p) {
                        super.onStart(p);
                        view.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        view.dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseRequest p, String response) {
                        parseInterestedResponse(response);
                    }
                });
    }

    /**
     * 解析兴趣列表
     */
    private void parseInterestedResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 for a missing retcode, so such a response skips parsing instead of
            // throwing.
            int retCode = jsonObject.optInt("retcode");
            String msg = jsonObject.optString("msg");

            // 解析数据
            if (retCode == 1) {
                List<LikeUserBean> likeUserBeans = new ArrayList<>();
                JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "data");
                // Each element must be a JSON object, because getJSONObject throws on anything
                // else and the catch below then drops the whole list, not just that entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    LikeUserBean likeUserBean = new LikeUserBean();
                    JSONObject userObject = jsonArray.getJSONObject(i);
                    likeUserBean.sex = JsonHelper.getString("2", userObject);
                    likeUserBean.avatarUrl = JsonHelper.getString("221", userObject);
                    // This list also fills avatarStatus (115) and rankLevel (245), which the paged lists
                    // leave unset.
                    likeUserBean.avatarStatus = JsonHelper.getInt(String.valueOf(115), userObject);
                    // uid comes from a named key, while the fields around it use numeric string
                    // keys such as "3" for nickname.
                    likeUserBean.uid = JsonHelper.getString("uid", userObject);
                    likeUserBean.nickname = JsonHelper.getString("3", userObject);
                    likeUserBean.age = JsonHelper.getInt(String.valueOf(21), userObject);
                    likeUserBean.educationCode = JsonHelper.getInt(String.valueOf(104), userObject);
                    likeUserBean.height = JsonHelper.getString(String.valueOf(112), userObject);
                    likeUserBean.incomeCode = JsonHelper.getInt(String.valueOf(114), userObject);
                    likeUserBean.rankLevel = JsonHelper.getInt(String.valueOf(245), userObject);
                    likeUserBean.likeState = JsonHelper.getInt("islike", userObject);
                    // 平台和quid
                    likeUserBean.platform = JsonHelper.getString("platform", userObject);
                    likeUserBean.qUid = JsonHelper.getString("quid", userObject);

                    likeUserBeans.add(likeUserBean);
                }
                // 更新视图
                if (likeUserBeans.size() != 0) {
                    view.showLikeUsers(likeUserBeans);
                }
            }
        } catch (Exception e) {
            // Any exception, whether malformed JSON or a non-object entry, is only printed; the
            // view gets no list and no error state from this method.
            e.printStackTrace();
        }
    }

}
