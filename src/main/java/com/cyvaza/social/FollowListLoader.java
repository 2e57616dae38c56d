/*
 * Loads one page of the follow list from Relation/getFollowList and pushes the result into a
 * LikePageView. loadFollowList posts the basic id list, the current page index from the
 * LikeUserCardConfig singleton and a fixed page size of 10. Every response body goes to
 * parseFollowList. That method builds one LikeUserBean per list entry and calls showPage with the
 * history and today totals. It calls showPageState with those totals when the list is empty. It
 * calls showPageState(0, 0) on a non-1 retcode or a parse failure.
 */
package com.cyvaza.social;

import android.app.Activity;

import syvelio.mage.utils.DateUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.like.LikePageView;
import com.cyvaza.like2.LikeUserCardConfig;
import com.cyvaza.model.LikeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载谁看过我列表的加载器
 */

public class FollowListLoader {

    private LikePageView view;

    public static final String FOLLOW_LIST_URL = ApiUrls.API_BASE + "Relation/getFollowList";

    public FollowListLoader(LikePageView view) {
        this.view = view;
    }

    /**
     * 加载谁看过我
     */
    public void loadFollowList(final Activity activity, boolean isFireGroupListener, boolean isFireChatListener) {
        RequestFactory.postRequest()
                .attachActivity(activity)
                .setTag("谁看过我")
                .setUrl(FOLLOW_LIST_URL)
                .addParam("userinfo", ProtocolIdLists.getBasicIdList())
                .addParam("page", String.valueOf(LikeUserCardConfig.getInstance().getIndex()))
                .addParam("pagesize", "10")
                .withHandler(new ResponseHandler<JYRequest>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onTokenExpired(String describe) {
                        super.onTokenExpired(describe);
                        // Token expiry shows the message, then resets the page state to zero
                        // totals.
                        view.showShortToast(describe);
                        view.showPageState(0, 0);
                    }

                    @Override
                    public void handleResponse(JYRequest request, String responseBody) {

                        parseFollowList(responseBody);
                    }
                });
    }

    private void parseFollowList(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int retcode = JsonHelper.getInt("retcode", jsonObject);
            String msg = JsonHelper.getString("msg", jsonObject);
            if (1 == retcode) {

                JSONObject data = JsonHelper.getJsonObjectIfValid(jsonObject, "data");
                // The totals are read before the list is checked, so an empty page still shows the
                // real counts.
                int history_total = JsonHelper.getInt("history_total", data);
                int today_total = JsonHelper.getInt("today_total", data);
                JSONArray list = JsonHelper.getJsonArray(data, "list");
                // A null or empty list skips bean building and passes both totals to
                // showPageState.
                if (list != null && list.length() != 0) {
                    JSONObject time = JsonHelper.getJsonObjectIfValid(data, "time");
                    List<LikeUserBean> likeUsers = new ArrayList<LikeUserBean>();
                    for (int i = 0; i < list.length(); i++) {
                        LikeUserBean bean = new LikeUserBean();
                        // If any entry is not a JSONObject, this throws and reaches the catch. No
                        // beans are shown, and the state drops to 0, 0.
                        JSONObject item = list.getJSONObject(i);
                        // Most profile fields are read under numeric string keys built with
                        // String.valueOf. uid, islike, platform and quid use named keys.
                        bean.sex = JsonHelper.getString(String.valueOf(2), item);
                        bean.avatarUrl = JsonHelper.getString(String.valueOf(221), item);
                        bean.uid = JsonHelper.getString("uid", item);
                        bean.nickname = JsonHelper.getString(String.valueOf(3), item);
                        bean.age = JsonHelper.getInt(String.valueOf(21), item);
                        bean.educationCode = JsonHelper.getInt(String.valueOf(104), item);
                        bean.height = JsonHelper.getString(String.valueOf(112), item);
                        bean.incomeCode = JsonHelper.getInt(String.valueOf(114), item);
                        bean.likeState = JsonHelper.getInt("islike", item);
                        bean.platform = JsonHelper.getString("platform", item);
                        bean.qUid = JsonHelper.getString("quid", item);
                        // The time object is looked up by this entry's uid. Its value in seconds
                        // is multiplied by 1000 to get milliseconds for the "MM月dd日" format. For
                        // example, 86400 becomes 86400000.
                        bean.visitTime = DateUtils.format("MM月dd日", JsonHelper.getLong(String.valueOf(bean.uid), time) * 1000);
                        likeUsers.add(bean);
                    }
                    view.showPage(likeUsers, history_total, today_total);
                } else {
                    view.showPageState(history_total, today_total);
                }

            } else {
                // A retcode other than 1 shows zero totals and discards msg.
                view.showPageState(0, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showPageState(0, 0);
        }
    }

}
