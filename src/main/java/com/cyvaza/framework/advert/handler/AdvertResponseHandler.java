/*
 * Turns the ad list response into Advertisement objects and hands them to a subclass. The network
 * layer calls acceptResponse and onResponse, and both cast the request to JYRequest.
 * handleResponse delegates all parsing to checkTokenExpired. On retcode 1 that method builds one
 * advert per adlist entry and calls onAdvertsLoaded; on any other code it calls onServerError with
 * -99 and the server's msg. Errors in the envelope also end in onServerError -99. An error inside
 * a single entry is printed, and the partly filled advert still goes into the list.
 */
package com.cyvaza.framework.advert.handler;

import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdvertResponseHandler extends ResponseHandler {

    @Override
    public void onResponse(BaseRequest request, String responseContent) {
        // The cast means this handler may only be attached to JYRequest instances; any other
        // BaseRequest would throw ClassCastException here.
        handleResponse((JYRequest) request, responseContent);
    }

    @Override
    public boolean acceptResponse(BaseRequest request, String responseContent) {
        return accept((JYRequest) request, responseContent);
    }

    /**
     * 是否接受服务器返回的内容
     *
     * @param responseContent 服务器返回的内容
     * @return true/false
     */
    public boolean accept(JYRequest request, String responseContent) {
        // Accepts every response by default. A subclass overrides accept to turn responses away
        // before handleResponse runs.
        return true;
    }

    /**
     * Malformed JSON, or a missing retcode or adlist, is printed and reported to onServerError
     * as error type -99.
     */
    public void handleResponse(JYRequest request, String responseContent) {

        try {

            // Does the whole parse and dispatch. An exception thrown from the subclass's
            // onAdvertsLoaded is caught below as well and turned into the same -99 error.
            checkTokenExpired(responseContent);

        } catch (Exception e) {
            e.printStackTrace();
            onServerError(-99, e.getMessage());
        }
    }

    private void checkTokenExpired(String responseContent) throws JSONException, ParseException {

        // JSON包装
        org.json.JSONObject resultJson = new org.json.JSONObject(responseContent);

        // 对JSON数据进行解析
        int retCode = resultJson.getInt("retcode");

        // Any code other than 1, such as 0 or -1, is a server error. optString yields an empty
        // message when msg is absent, and onAdvertsLoaded is not called.
        if (retCode != 1) {
            // 服务器返回错误
            onServerError(-99, resultJson.optString("msg"));
            return;
        }

        ArrayList<Advertisement> result = new ArrayList<>();

        // getJSONArray throws when adlist is missing, which handleResponse reports as -99. An
        // empty array yields an empty list that is still passed to onAdvertsLoaded.
        JSONArray jsonArray = resultJson.getJSONArray("adlist");
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseAdvertisement(jsonArray.getJSONObject(i)));
        }

        onAdvertsLoaded(result);

    }

    /**
     * Never throws, because every exception is caught and printed. Fields assigned before the
     * failing step keep their values, so an entry with show_type 0 comes back with its trace data,
     * link, go, ids and showType 0 set.
     */
    private Advertisement parseAdvertisement(JSONObject jsonObject) {

        Advertisement advertisement = new Advertisement();

        try {
            advertisement.validityStartTime = JsonHelper.getString("validity_start_time", jsonObject);
            advertisement.validityEndTime = JsonHelper.getString("validity_end_time", jsonObject);
            advertisement.clickTraceTime = JsonHelper.getInt("click_trace_time", jsonObject);
            advertisement.viewTraceTime = JsonHelper.getInt("view_trace_time", jsonObject);

            JSONArray clickUrls = JsonHelper.getJsonArray(jsonObject, "click_trace_url");
            // Missing or empty arrays leave clickTraceUrl null. The reporters check for null
            // before iterating.
            if (clickUrls != null && clickUrls.length() > 0) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < clickUrls.length(); i++) {
                    urls.add(clickUrls.optString(i));
                }
                advertisement.clickTraceUrl = urls;
            }

            JSONArray viewUrls = JsonHelper.getJsonArray(jsonObject, "view_trace_url");
            if (viewUrls != null && viewUrls.length() > 0) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < viewUrls.length(); i++) {
                    urls.add(viewUrls.optString(i));
                }
                advertisement.viewTraceUrl = urls;
            }

            // optJSONObject returns null instead of throwing when ad_data is absent.
            JSONObject adData = jsonObject.optJSONObject("ad_data");

            advertisement.link = JsonHelper.getString("link", adData);
            advertisement.go = JsonHelper.getInt("go", adData);
            advertisement.adId = JsonHelper.getInt("ad_id", adData);
            advertisement.adServer = JsonHelper.getInt("ad_server", adData);

            advertisement.showType = JsonHelper.getInt("show_type", adData);
            // Fetched before the showType 0 check, so a missing show_data throws first, leaving
            // showType set but no display fields.
            JSONObject showData = adData.getJSONObject("show_data");


            // showType is already stored when this throws, which is why rejected entries still
            // carry 0 into the adapter.
            if (advertisement.showType == 0) {
                throw new DataFormatException("展示数据类型show_type未知");
            }
            if (advertisement.showType == 3) {
                advertisement.webUrl = JsonHelper.getString("web_url", showData);
            } else if (advertisement.showType == 2) {
                advertisement.content = JsonHelper.getString("content", showData);
                advertisement.linkColor = JsonHelper.getString("link_color", showData);
                advertisement.linkImg = JsonHelper.getString("link_img", showData);
            } else if (advertisement.showType == 60) {
                if (JsonHelper.getInt("ad_flag", showData) > 0) {
                    advertisement.adFlag = true;
                } else {
                    advertisement.adFlag = false;
                }
                advertisement.adImg = JsonHelper.getString("ad_img", showData);
                advertisement.title = JsonHelper.getString("title", showData);
                advertisement.subTitle = JsonHelper.getString("sub_title", showData);
                advertisement.redSuperscript = JsonHelper.getString("red_superscript", showData);
            } else {
                // Covers 1, 4 and every other nonzero showType not handled above.
                advertisement.height = JsonHelper.getInt("height", showData);
                // The width value is read from the key wight.
                advertisement.width = JsonHelper.getInt("wight", showData);
                advertisement.mediaUrl = JsonHelper.getString("media_url", showData);
                advertisement.length = JsonHelper.getInt("length", showData);
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
        return advertisement;
    }

    /**
     * 广告加载完毕时回调
     * 仅限请求成功时调用！
     *
     * @param advertisements 广告集合
     */
    public abstract void onAdvertsLoaded(ArrayList<Advertisement> advertisements);
}
