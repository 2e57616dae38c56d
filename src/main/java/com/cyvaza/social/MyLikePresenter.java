/*
 * Loads one page of the users the current user likes and renders it through a LikePageView.
 * loadMyLike posts the basic id list, the page number from the LikeUserListConfig singleton and a
 * page size of 10, then passes the body to parseMyLikeResponse. The parser reads history_total and
 * today_total from data and either shows an empty page with those totals or builds a LikeUserBean
 * per entry and calls showPage. A retcode other than 1, malformed JSON or an expired token each
 * give showPageState(0, 0).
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
import com.cyvaza.like2.LikeUserListConfig;
import com.cyvaza.model.LikeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析我喜欢的
 */

public class MyLikePresenter {

    /**
     * Endpoint for this list, built on ApiUrls.API_BASE like the other relation lists.
     */
    private static final String MY_LIKE_URL = ApiUrls.API_BASE + "Relation/getMyLike";

    /**
     * Receives every page and empty-page result of this class; it is set once in the constructor.
     */
    private LikePageView view;

    public MyLikePresenter(LikePageView view) {
        this.view = view;
    }

    /**
     * The page number comes from LikeUserListConfig at call time and this method leaves it
     * unchanged, so whatever index the singleton holds decides the page requested.
     */
    public void loadMyLike(Activity activity, boolean isRefresh, boolean isLoadMore) {
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setRequestDesc("获取我喜欢的")
                .setUrl(MY_LIKE_URL)
                .addParam("userinfo", ProtocolIdLists.getBasicIdList())
                .addParam("page", String.valueOf(LikeUserListConfig.getInstance().getIndex()))
                .addParam("pagesize", "10")
                .withHandler(new ResponseHandler<JYRequest>() {

                    // Only the base handler runs on start and finish, so no loading indicator is
                    // shown for this list.
                    @Override
                    public void onStart(JYRequest p) {
                        super.onStart(p);
                    }

                    public void onSuccess(JYRequest p, String response) {
                        parseMyLikeResponse(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // An expired token shows an empty page with zero totals instead of a toast.
                    @Override
                    public void onTokenExpired(String msg) {
                        super.onTokenExpired(msg);
                        // 显示空页面
                        view.showPageState(0, 0);
                    }
                });
    }

    /**
     * 解析“获取我喜欢的”
     */
    private void parseMyLikeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = JsonHelper.getInt("retcode", jsonObject);
            String msg = JsonHelper.getString("msg", jsonObject);
            // Any retcode other than 1 skips parsing and shows showPageState(0, 0).
            if (1 == retCode) {
                // 解析数据内容
                JSONObject dataObject = JsonHelper.getJsonObjectIfValid(jsonObject, "data");
                // 取出总人数和新增人数
                int historyTotal = JsonHelper.getInt("history_total", dataObject);
                int todayTotal = JsonHelper.getInt("today_total", dataObject);
                // 读取数据列表
                JSONArray listArray = JsonHelper.getJsonArray(dataObject, "list");
                // A null list and a zero-length array lead to the same empty page.
                if (listArray == null || listArray.length() == 0) {
                    // 无数据，空页面
                    view.showPageState(historyTotal, todayTotal);
                } else {
                    // 取时间信息
                    JSONObject timeObject = JsonHelper.getJsonObjectIfValid(dataObject, "time");
                    // 构建数据模型
                    List<LikeUserBean> likeUserBeanList = new ArrayList<>();
                    // A non-object entry makes getJSONObject throw, and the catch then shows an
                    // empty page instead of a partial list.
                    for (int i = 0; i < listArray.length(); i++) {
                        LikeUserBean likeUserBean = new LikeUserBean();
                        JSONObject likeObject = listArray.getJSONObject(i);
                        // Profile fields use numeric string keys (2 sex, 3 nickname, 221 avatar). The
                        // three list presenters fill these fields the same way.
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
            // Malformed JSON ends in the same zero-total empty page as a rejected response.
            e.printStackTrace();
            // 显示空页面
            view.showPageState(0, 0);
        }
    }
}
