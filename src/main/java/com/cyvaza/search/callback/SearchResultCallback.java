package com.cyvaza.search.callback;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.search.cache.SearchGreetCache;
import com.cyvaza.search.model.SearchItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索接口的回调：data是用户数组，一页结果放进SearchGreetCache（第1页先清空），满一页（10个）表示还有下一页。
 */
public abstract class SearchResultCallback extends ResponseHandler<JYRequest> {

    public static final int PAGE_SIZE = 10;

    private String content;

    @Override
    public void afterResponse(JYRequest request, String content) {
        super.afterResponse(request, content);
        this.content = content;
        afterRequest(request);
    }

    /**
     * 解析afterResponse收到的结果并回调onSearchSuccess或onSearchFailed
     */
    public void afterRequest(BaseRequest request) {
        try {
            JSONObject response = new JSONObject(content);
            if (response.optInt("retcode") != 1) {
                onSearchFailed(response.optString("msg"));
                return;
            }
            JSONArray array = JsonHelper.getJsonArray(response, "data");
            List<SearchItem> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(parseItem(array.getJSONObject(i)));
            }
            SearchGreetCache cache = SearchGreetCache.getInstance();
            if (cache.getIndex() == 1) {
                cache.reset();
            }
            cache.addAll(result);
            cache.setHasMore(result.size() >= PAGE_SIZE);
            onSearchSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            onSearchFailed("");
        }
    }

    /**
     * The uid is what SearchGreetCache sends as touids; the avatar is field 221, the sex 2, the
     * education code 104 and the income code 114.
     */
    private static SearchItem parseItem(JSONObject user) {
        SearchItem item = new SearchItem();
        item.setUid(JsonHelper.getString("uid", user));
        item.setQUid(JsonHelper.getString("quid", user));
        item.setPlatform(JsonHelper.getString("platform", user));
        item.setSex(JsonHelper.getString("2", user));
        item.setNickname(JsonHelper.getString("3", user));
        item.setAge(JsonHelper.getString("21", user));
        item.setHeight(JsonHelper.getString("112", user));
        item.setEducationCode(JsonHelper.getString("104", user));
        item.setIncomeCode(JsonHelper.getString("114", user));
        item.setAvatar(JsonHelper.getString("221", user));
        return item;
    }

    @Override
    public void onRequestError(String message) {
        onSearchFailed("");
    }

    @Override
    public void onServerError(int retCode, String content) {
        onSearchFailed("");
    }

    public abstract void onSearchSuccess(List<SearchItem> searchResult);

    public abstract void onSearchFailed(String errorMessage);
}
