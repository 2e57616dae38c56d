/*
 * Loads the search tags of a given type and reports them to a KeyWordCallback view. loadTags
 * builds a request bound to a fragment or an activity and stores it in a field; requestTags then
 * configures and sends that stored request, so it must run after loadTags. A retcode of 1 turns
 * the "data" array into a KeyWordList. Any other code, or an exception, goes to onKeyWordsFailed.
 */
package com.cyvaza.search.presenter;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.db.data.KeyWordBean;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.search.model.KeyWordList;
import com.cyvaza.search.view.KeyWordCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagPresenter {

    private KeyWordCallback view;
    /**
     * Holds the request built by the most recent loadTags call; each call replaces it.
     */
    private JYRequest request;

    public TagPresenter(KeyWordCallback view) {
        this.view = view;
    }

    public void loadTags(MageFragment fragment, int type) {
        request = RequestFactory.postRequest().attachFragment(fragment);
        requestTags(type);
    }

    public void loadTags(MageActivity activity, int type) {
        request = RequestFactory.postRequest().attachActivity(activity);
        requestTags(type);
    }

    private void requestTags(int type) {
        // "f".equals tolerates a null sexCode, which then sends "f"; a sexCode of "f" sends "m".
        request.setRequestDesc("搜索标签数据请求 type = " + type).setUrl(ApiUrls.API_BASE + "Search/getAllTags?")
                .addParam("token", UserSession.getToken())
                .addParam("sex", "f".equals(UserSession.getUserInfo().sexCode) ? "m" : "f")
                .addParam("type", "" + type).send(new ResponseHandler() {
            @Override
            public void onResponse(BaseRequest request, String body) {
                try {
                    JSONObject response = new JSONObject(body);
                    // optInt gives 0 when retcode is missing or not numeric, and that takes the
                    // failure branch; optString gives "" when msg is absent.
                    int code = response.optInt("retcode");
                    String msg = response.optString("msg");
                    if (code == 1) {
                        ArrayList<KeyWordBean> keywordList = new ArrayList<>();
                        JSONArray array = JsonHelper.getJsonArray(response, "data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            KeyWordBean bean = new KeyWordBean();
                            // Each element's "rid" becomes keyWordId and its "value" becomes
                            // keyWord.
                            bean.keyWordId = JsonHelper.getString("rid", object);
                            bean.keyWord = JsonHelper.getString("value", object);
                            keywordList.add(bean);
                        }
                        KeyWordList result = new KeyWordList(keywordList);
                        view.onKeyWordsLoaded(result);
                    } else {
                        view.onKeyWordsFailed(msg);
                    }
                } catch (Exception e) {
                    // Parse errors, and exceptions thrown by view callbacks, are printed and
                    // reported to view as a failure with an empty message.
                    e.printStackTrace();
                    view.onKeyWordsFailed("");
                }


            }
        });
    }
}
