/*
 * Turns backend interceptor JSON into an InterceptorBuilder: text and image come from the "link"
 * object, and each entry of its "actions" array becomes a button, in array order.
 */
package com.cyvaza.framework.interceptor.parser;

import com.cyvaza.framework.interceptor.beans.JY_ButtonInfo;
import com.cyvaza.framework.interceptor.builder.InterceptorBuilder;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明: 拦截层后端数据解析器
 */

public class InterceptorParser {

    /**
     * 解析信息到对话框建造器
     *
     * @param json 后端数据源
     * @return 标准对话框构造器
     */
    public static InterceptorBuilder parse(JSONObject json) throws JSONException {

        // A null source yields a builder with BaseBuilder defaults (cancelable, not dismissing on
        // click) and no text or buttons.
        if (json == null) {
            return new InterceptorBuilder();
        }

        InterceptorBuilder builder = new InterceptorBuilder();
        // Parsed interceptors dismiss after a button click but cannot be cancelled by back or
        // outside taps.
        builder.setDismissOnClick(true);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);

        JSONObject link = JsonHelper.getJsonObject(json, "link");
        builder.setTitle(JsonHelper.getString("title", link));
        builder.setContent(JsonHelper.getString("desc", link));
        builder.setImageUrl(JsonHelper.getString("icon", link));

        if (link.has("actions")) {
            // actions is read as a string and parsed again, so it may arrive either as an array or
            // as a string holding one.
            JSONArray actionArray = new JSONArray(link.optString("actions"));
            if (actionArray != null && actionArray.length() > 0) {
                for (int i = 0; i < actionArray.length(); i++) {
                    JSONObject button = actionArray.optJSONObject(i);
                    addButton(button, builder);
                }
            }
        }
        return builder;
    }

    private static void addButton(JSONObject button, InterceptorBuilder builder) throws JSONException {
        JY_ButtonInfo btn = new JY_ButtonInfo();
        btn.title = button.optString("title");
        btn.cmd = button.optInt("cmd");
        btn.params = button.optString("params");
        builder.getButtons().add(btn);
    }
}
