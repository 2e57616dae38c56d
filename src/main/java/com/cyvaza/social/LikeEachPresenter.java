/*
 * Loads one page of mutual likes and renders it through a LikePageView. loadLikeEach posts the
 * basic id list, the page number held by the LikeEachPageIndex singleton and a page size of 10.
 * Its handler shows no loading indicator and passes the body to parseLikeEachResponse. The parser
 * reads history_total and today_total from data, then either reports an empty page with those
 * totals or builds one LikeUserBean per list entry and calls showPage. A retcode other than 1, a
 * JSONException or an expired token each fall back to showPageState(0, 0).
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
import com.cyvaza.like2.LikeEachPageIndex;
import com.cyvaza.model.LikeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取互相喜欢
 */

public class LikeEachPresenter {


    // 获取互相喜欢URL
    private static final String LIKE_EACH_URL = ApiUrls.API_BASE + "Relation/getLikeEach";

    /**
     * Parse results reach this view either as showPage with a list and totals or as showPageState
     * with totals only.
     */
    private LikePageView view;

    public LikeEachPresenter(LikePageView view) {
        this.view = view;
    }

    /**
     * The page sent is whatever LikeEachPageIndex holds when this runs, and this method neither
     * advances nor resets it, so which page loads depends on the index being set before the call.
     */
    public void loadLikeEach(Activity activity, boolean isRefresh, boolean isLoadMore) {
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setRequestDesc("获取互相喜欢")
                .setUrl(LIKE_EACH_URL)
                .addParam("userinfo", ProtocolIdLists.getBasicIdList())
                .addParam("page", String.valueOf(LikeEachPageIndex.getInstance().getIndex()))
                .addParam("pagesize", "10")
                .withHandler(new ResponseHandler<JYRequest>() {

                    // onStart and onFinish only defer to the base handler, so this list shows no
                    // loading indicator of its own.
                    @Override
                    public void onStart(JYRequest p) {
                        super.onStart(p);
                    }

                    public void onSuccess(JYRequest p, String response) {
                        parseLikeEachResponse(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // An expired token is shown as an empty page with zero totals, the same state
                    // as a rejected or unparsable response.
                    @Override
                    public void onTokenExpired(String msg) {
                        super.onTokenExpired(msg);
                        // 显示空页面
                        view.showPageState(0, 0);
                    }
                });
    }

    /**
     * 解析“获取互相喜欢”
     */
    private void parseLikeEachResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int retCode = JsonHelper.getInt("retcode", jsonObject);
            String msg = JsonHelper.getString("msg", jsonObject);
            // Only retcode 1 is parsed; any other code ends in showPageState(0, 0).
            if (1 == retCode) {
                // 解析数据内容
                JSONObject dataObject = JsonHelper.getJsonObjectIfValid(jsonObject, "data");
                // 取出总人数和新增人数
                int historyTotal = JsonHelper.getInt("history_total", dataObject);
                int todayTotal = JsonHelper.getInt("today_total", dataObject);
                // 读取数据列表
                JSONArray listArray = JsonHelper.getJsonArray(dataObject, "list");
                // A null list and a zero-length array are handled the same way.
                if (listArray == null || listArray.length() == 0) {
                    // 无数据，空页面
                    view.showPageState(historyTotal, todayTotal);
                } else {
                    // 取时间信息
                    JSONObject timeObject = JsonHelper.getJsonObjectIfValid(dataObject, "time");
                    // 构建数据模型
                    List<LikeUserBean> likeUserBeanList = new ArrayList<>();
                    // A non-object entry makes getJSONObject throw, so the catch replaces the
                    // whole page with showPageState(0, 0) and showPage is never called.
                    for (int i = 0; i < listArray.length(); i++) {
                        LikeUserBean likeUserBean = new LikeUserBean();
                        JSONObject likeObject = listArray.getJSONObject(i);
                        // Fields are read by numeric string keys (2 sex, 3 nickname, 221 avatar, 104/114
                        // plist codes), matching the other relation lists.
                        likeUserBean.sex = JsonHelper.getString(String.valueOf(2), likeObject);
                        likeUserBean.avatarUrl = JsonHelper.getString(String.valueOf(221), likeObject);
                        likeUserBean.uid = JsonHelper.getString("uid", likeObject);
                        likeUserBean.nickname = JsonHelper.getString(String.valueOf(3), likeObject);
                        likeUserBean.age = JsonHelper.getInt(String.valueOf(21), likeObject);
                        likeUserBean.educationCode = JsonHelper.getInt(String.valueOf(104), likeObject);
                        likeUserBean.height = JsonHelper.getString(String.valueOf(112), likeObject);
                        likeUserBean.incomeCode = JsonHelper.getInt(String.valueOf(114), likeObject);
                        // islike is copied as an int into likeState, and the view decides how to
                        // show it.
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
            e.printStackTrace();
            // 显示空页面
            view.showPageState(0, 0);
        }
    }
}
