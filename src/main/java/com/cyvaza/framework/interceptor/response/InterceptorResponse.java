/*
 * Parses a backend interceptor response and reports each entry to the subclass through onSkip,
 * onAction or onError. A retcode of -1 or a missing "info" object ends in onError; otherwise every
 * key of "info" must map to an object with a non-empty Go value.
 */
package com.cyvaza.framework.interceptor.response;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InterceptorResponse extends ResponseHandler<JYRequest> {

    @Override
    public void handleResponse(JYRequest request, String response) {

        try {
            JSONObject respJson = new JSONObject(response);
            JSONObject infoJson = respJson.optJSONObject("info");

            // A missing retcode reads as 0 and passes this check.
            if (respJson.optInt("retcode") == -1) {
                onError();
                return;
            }

            if (infoJson == null) {
                onError();
                return;
            }

            // Entries are handled one by one, so callbacks already fired for earlier keys stand
            // even when a later key throws and onError follows.
            Iterator keys = infoJson.keys();
            while (keys.hasNext()) {
                JSONObject snippet = infoJson.getJSONObject(keys.next().toString());

                String go = JsonHelper.getGo(snippet);

                if (PathUtils.isEmpty(go)) {
                    throw new MageCommonException("解析拦截层时Go值为空");
                }

                // A Go value of "-1" means skip.
                if ("-1".equals(go)) {
                    onSkip();
                } else {
                    onAction(go, snippet);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        } catch (MageCommonException e) {
            e.printStackTrace();
            onError();
        }
    }

    /**
     * 完成跳过动作
     */
    public abstract void onSkip();

    /**
     * 完成普通操作
     *
     * @param go  协议
     * @param obj 后端命令对应的数据
     */
    public abstract void onAction(String go, JSONObject obj);

    /**
     * 完成错误
     */
    public abstract void onError();
}
