/*
 * Loads one page of the users who like the current user and renders it through a LikePageView.
 * loadLikeMe posts the basic id list, the page number from the LikeMePageIndex singleton and a
 * page size of 10, then passes the body to parseLikeMeResponse. The parser takes history_total and
 * today_total from data and either reports an empty page with those totals or maps each list entry
 * to a LikeUserBean and calls showPage. A retcode other than 1, a JSONException or an expired
 * token each fall back to showPageState(0, 0).
 */
package com.cyvaza.social;

import android.app.Activity;

import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.like.LikePageView;
import com.cyvaza.like2.LikeMePageIndex;
import com.cyvaza.model.LikeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取喜欢我的用户
 */

public class LikeMePresenter {

    // 获取“喜欢我”用户数据URL
    private static final String LIKE_ME_URL = ApiUrls.API_BASE + "Relation/getLikeMe";


    /**
     * Every page result and empty state in this class is sent to this view; it is set once in the
     * constructor.
     */
    private LikePageView view;

    public LikeMePresenter(LikePageView view) {
        this.view = view;
    }

    /**
     * The page number is read from LikeMePageIndex at call time and is not changed here, so the
     * caller controls paging through that singleton.
     */
    public void loadLikeMe(Activity activity, boolean isRefresh, boolean isLoadMore) {
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setRequestDesc("获取谁喜欢我")
                .setUrl(LIKE_ME_URL)
                .addParam("userinfo", ProtocolIdLists.getBasicIdList())
                .addParam("page", String.valueOf(LikeMePageIndex.getInstance().getIndex()))
                .addParam("pagesize", "10")
                .withHandler(new ResponseHandler<JYRequest>() {

                    // The start and finish hooks only call the base handler, so no loading state
                    // is shown for this list.
                    @Override
                    public void onStart(JYRequest p) {
                        super.onStart(p);
                    }

                    public void onSuccess(JYRequest p, String response) {
                        parseLikeMeResponse(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // Token expiry is reported as an empty page with zero totals rather than as a
                    // toast.
                    @Override
                    public void onTokenExpired(String msg) {
                        super.onTokenExpired(msg);
                        // 显示空页面
                        view.showPageState(0, 0);
                    }
                });
    }

    /**
     * 解析"获取谁喜欢我"
     */
    private void parseLikeMeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = JsonHelper.getInt("retcode", jsonObject);
            String msg = JsonHelper.getString("msg", jsonObject);
            // Any retcode other than 1 skips parsing and ends in showPageState(0, 0).
            if (1 == retCode) {
                // 解析数据内容
                JSONObject dataObject = JsonHelper.getJsonObjectIfValid(jsonObject, "data");

                // 取出总人数和新增人数
                int historyTotal = JsonHelper.getInt("history_total", dataObject);
                int todayTotal = JsonHelper.getInt("today_total", dataObject);
                // 读取数据列表
                JSONArray listArray = JsonHelper.getJsonArray(dataObject, "list");
                // A missing list and an empty array both lead to the empty page carrying the real
                // totals.
                if (listArray == null || listArray.length() == 0) {
                    // 无数据，空页面
                    view.showPageState(historyTotal, todayTotal);
                } else {
                    // 取时间信息
                    JSONObject timeObject = JsonHelper.getJsonObjectIfValid(dataObject, "time");
                    // 构建数据模型
                    List<LikeUserBean> likeUserBeanList = new ArrayList<>();
                    // If any entry is not a JSON object, getJSONObject throws and the catch shows
                    // an empty page in place of the whole list.
                    for (int i = 0; i < listArray.length(); i++) {
                        LikeUserBean likeUserBean = new LikeUserBean();
                        // 用户信息
                        JSONObject likeObject = listArray.getJSONObject(i);
                        // Numeric string keys fill the profile fields (2 sex, 3 nickname, 221 avatar,
                        // 104/114 plist codes), as in the other relation lists.
                        likeUserBean.sex = JsonHelper.getString(String.valueOf(2), likeObject);
                        likeUserBean.avatarUrl = JsonHelper.getString(String.valueOf(221), likeObject);
                        likeUserBean.uid = JsonHelper.getString("uid", likeObject);
                        likeUserBean.nickname = JsonHelper.getString(String.valueOf(3), likeObject);
                        likeUserBean.age = JsonHelper.getInt(String.valueOf(21), likeObject);
                        likeUserBean.educationCode = JsonHelper.getInt(String.valueOf(104), likeObject);
                        likeUserBean.height = JsonHelper.getString(String.valueOf(112), likeObject);
                        likeUserBean.incomeCode = JsonHelper.getInt(String.valueOf(114), likeObject);
                        likeUserBean.likeState = JsonHelper.getInt("islike", likeObject);
                        // quid和平台
                        likeUserBean.platform = JsonHelper.getString("platform", likeObject);
                        likeUserBean.qUid = JsonHelper.getString("quid", likeObject);
                        // 添加到数据中
                        likeUserBeanList.add(likeUserBean);
                    }
                    // 显示数据
                    view.showPage(likeUserBeanList, historyTotal, todayTotal);
                }
            } else {
                // 显示空页面
                view.showPageState(0, 0);
            }

        } catch (JSONException e) {
            // Malformed JSON gets the same zero-total empty page as a rejected response.
            e.printStackTrace();
            // 显示空页面
            view.showPageState(0, 0);
        }
    }
}
