/*
 * Fetches the current user's center data and pushes it, with the relation counts, to a
 * LikeUserView. loadMyCenter posts to Ucenter/myCenter with no extra parameters, tied to a
 * fragment. Its handler brackets the call with showLoading and dismissLoading, toasts on token
 * expiry and passes the body to parseMyCenterResponse. On retcode 1 the parser fills a new
 * UserInfo from numeric string keys and up to three optional nested objects. It then reads four
 * counts from relation_num and a new-service count from is_new, and makes one showUser call with
 * all of them.
 */
package com.cyvaza.social;

import com.cyvaza.framework.base.fragment.BaseFragment;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.like.LikeUserView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人中心数据，包括自己的和“喜欢我、我喜欢、互相喜欢”等的数量
 */

public class MyCenterPresenter {

    // 个人中心数据获取
    private static final String MY_CENTER_URL = ApiUrls.API_BASE + "Ucenter/myCenter?";

    /**
     * Receives the loading state, the token toast and the assembled user; it is set once in the
     * constructor.
     */
    private LikeUserView view;
    public MyCenterPresenter(LikeUserView view) {
        this.view = view;
    }

    /**
     * The request is tied to the given BaseFragment through attachFragment and carries no form
     * parameters of its own.
     */
    public void loadMyCenter(BaseFragment activity   ) {
        RequestFactory.postRequest()
                .attachFragment(activity)
                .setRequestDesc("获取个人中心数据")
                .setUrl(MY_CENTER_URL)
                .withHandler(new ResponseHandler<JYRequest>() {

                    @Override
                    public void onStart(JYRequest p) {
                        super.onStart(p);
                        view.showLoading();
                    }

                    public void onSuccess(JYRequest p, String response) {
                        parseMyCenterResponse(response);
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
     * 解析个人中心数据
     */
    private void parseMyCenterResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 获取返回码
            int retCode = JsonHelper.getInt("retcode", jsonObject);
            // Any retcode other than 1 ends without a showUser call and without a toast.
            if (retCode == 1) {
                JSONObject dataObject = JsonHelper.getJsonObjectIfValid(jsonObject, "data");
                // 界面上的用户信息
                UserInfo userInfo = new UserInfo();
                // 封装个人中心的用户的信息
                userInfo.uid = JsonHelper.getString("uid", dataObject);
                userInfo.nick = JsonHelper.getString(String.valueOf(3), dataObject);
                userInfo.avatarStatus = JsonHelper.getInt(String.valueOf(115), dataObject);
                userInfo.avatar = JsonHelper.getString(String.valueOf(221), dataObject);
                userInfo.completeness = JsonHelper.getString(String.valueOf(178), dataObject);
                // 只在返回了该字段时更新
                if (dataObject.has(String.valueOf(244))) {
                    userInfo.online = JsonHelper.getInt(String.valueOf(244), dataObject) == 1;
                }
                userInfo.creditLevel = JsonHelper.getInt(String.valueOf(283), dataObject);
                userInfo.remark = JsonHelper.getString(String.valueOf(231), dataObject);
                userInfo.rankLevel = JsonHelper.getInt(String.valueOf(245), dataObject);
                // The 266, 267 and 249 sub-objects are optional: when getJsonObjectIfValid returns
                // null for one, its block is skipped and those userInfo fields keep their
                // constructed values.
                JSONObject card = JsonHelper.getJsonObjectIfValid(dataObject, String.valueOf(266));
                if (card != null) {
                    // status comes from is_card on the card itself, while number, name and address
                    // come from its nested data object.
                    userInfo.contact.status = JsonHelper.getInt("is_card", card);
                    JSONObject cardData = JsonHelper.getJsonObjectIfValid(card, "data");
                    userInfo.contact.number = JsonHelper.getString("num", cardData);
                    userInfo.contact.name = JsonHelper.getString("name", cardData);
                    userInfo.contact.address = JsonHelper.getString("address", cardData);
                }
                JSONObject extras = JsonHelper.getJsonObjectIfValid(dataObject, String.valueOf(267));
                if (extras != null) {
                    // status and isShare come from the outer 267 object, and id, name, education
                    // and school from its data object.
                    userInfo.extras.status = JsonHelper.getInt("status", extras);
                    userInfo.extras.isShare = JsonHelper.getBoolean("isShare", extras);
                    JSONObject extrasData = JsonHelper.getJsonObjectIfValid(extras, "data");
                    userInfo.extras.id = JsonHelper.getString("id", extrasData);
                    userInfo.extras.name = JsonHelper.getString("name", extrasData);
                    userInfo.extras.education = JsonHelper.getString("education", extrasData);
                    userInfo.extras.school = JsonHelper.getString("school", extrasData);
                }
                JSONObject profileObj = JsonHelper.getJsonObjectIfValid(dataObject, String.valueOf(249));
                if (profileObj != null) {
                    // status is read from the 249 object itself and the score, time and display
                    // flags from its data child.
                    userInfo.profile.status = JsonHelper.getInt("status", profileObj);
                    JSONObject profileData = JsonHelper.getJsonObjectIfValid(profileObj, "data");
                    userInfo.profile.score = JsonHelper.getInt("score", profileData);
                    userInfo.profile.upTime = JsonHelper.getString("upTime", profileData);
                    userInfo.profile.isShow = JsonHelper.getInt("is_show", profileData);
                    userInfo.profile.isAuto = JsonHelper.getBoolean("is_auto", profileData);
                }
                // 解析个人中心其他数据
                JSONObject relationNum = JsonHelper.getJsonObjectIfValid(dataObject, "relation_num");
                // 关注我的人 喜欢我的人 我喜欢的人 互相喜欢的人
                int followMeNum = JsonHelper.getInt("follow_me", relationNum);
                int likeMeNum = JsonHelper.getInt("like_me", relationNum);
                int iLikeNum = JsonHelper.getInt("I_like", relationNum);
                int likeEachNum = JsonHelper.getInt("like_each",relationNum);
                // 新服务数据
                int newServiceCount = genNewServiceCount(dataObject);
                // 更新视图
                view.showUser(userInfo, followMeNum, likeMeNum, iLikeNum, likeEachNum, newServiceCount);
            }

        } catch (JSONException e) {
            // JSON errors are only printed, and the view gets no showUser call for this response.
            e.printStackTrace();
        }
    }

    /**
     * 读取 is_new 中的新服务数量，没有该字段时为 0
     */
    private int genNewServiceCount(JSONObject dataObject) throws JSONException {
        // Starts at 0 so a response without is_new yields 0; for example, {"is_new":{"service":4}}
        // gives 4.
        int newServiceCount = 0;
        if (dataObject.has("is_new")) {
            JSONObject isNew = JsonHelper.getJsonObjectIfValid(dataObject, "is_new");
            newServiceCount = JsonHelper.getInt("service", isNew);
        }
        return newServiceCount;
    }
}
