package com.cyvaza.discovery.data;

import android.support.v4.app.Fragment;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.discovery.bean.DiscoveryItem;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表的数据：分页请求Found/index，结果放在这个全局列表里
 */
public class DiscoveryDataManager extends BasePagedList<DiscoveryItem, DiscoveryDataManager> {

    public static final int PAGE_SIZE = 10;

    private static DiscoveryDataManager instance;

    private DiscoveryDataManager() {
    }

    public static DiscoveryDataManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryDataManager();
        }
        return instance;
    }

    @Override
    public DisplayOptions setConfig() {
        DisplayOptions options = new DisplayOptions();
        options.setIndex(1);
        return options;
    }

    public interface LoadListener {
        // 一页数据已放入列表；hasMore为false表示没有下一页
        void onPageLoaded(boolean refresh, boolean hasMore);

        void onLoadFailed(boolean refresh, String message);

        void onLoadFinished(boolean refresh);
    }

    /**
     * 请求一页：refresh为true时请求第1页并替换列表，否则请求下一页并追加
     */
    public void load(Fragment fragment, final boolean refresh, final LoadListener listener) {
        final int page = refresh ? 1 : index + 1;
        RequestFactory.postRequest()
                .attachFragment(fragment)
                .setRequestDesc("广场列表")
                .setUrl(ApiUrls.FOUND_URL)
                .addParam("token", UserSession.getToken())
                .addParam("userinfo", "[2,3,5,6,21,112,104,114,221]")
                .addParam("page", "" + page)
                .addParam("pagesize", "" + PAGE_SIZE)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest request, String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("retcode") != 1) {
                                listener.onLoadFailed(refresh, object.optString("msg"));
                                return;
                            }
                            List<DiscoveryItem> items = parse(JsonHelper.getJsonArray(object, "data"));
                            if (refresh) {
                                reset();
                            }
                            index = page;
                            addAll(items);
                            setHasMore(items.size() >= PAGE_SIZE);
                            listener.onPageLoaded(refresh, hasMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onLoadFailed(refresh, null);
                        }
                    }

                    @Override
                    public void onRequestError(String message) {
                        listener.onLoadFailed(refresh, null);
                    }

                    @Override
                    public void onServerError(int retCode, String content) {
                        listener.onLoadFailed(refresh, null);
                    }

                    @Override
                    public void onFinish() {
                        listener.onLoadFinished(refresh);
                    }
                });
    }

    private static List<DiscoveryItem> parse(JSONArray array) throws Exception {
        List<DiscoveryItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject user = array.getJSONObject(i);
            DiscoveryItem item = new DiscoveryItem();
            item.uid = JsonHelper.getString("uid", user);
            item.qUid = JsonHelper.getString("quid", user);
            item.platform = JsonHelper.getString("platform", user);
            item.sex = JsonHelper.getString("2", user);
            item.nickname = JsonHelper.getString("3", user);
            item.age = JsonHelper.getString("21", user);
            item.height = JsonHelper.getString("112", user);
            item.educationCode = JsonHelper.getString("104", user);
            item.incomeCode = JsonHelper.getString("114", user);
            item.avatar = JsonHelper.getString("221", user);
            item.likeStatus = JsonHelper.getInt("islike", user);
            JSONArray photos = JsonHelper.getJsonArray(user, "photos");
            for (int j = 0; j < photos.length(); j++) {
                JSONObject photo = photos.getJSONObject(j);
                DiscoveryItem.PhotoInfo info = new DiscoveryItem.PhotoInfo();
                info.pid = JsonHelper.getString("pid", photo);
                info.url = JsonHelper.getString("url", photo);
                item.photos.add(info);
            }
            items.add(item);
        }
        return items;
    }
}
