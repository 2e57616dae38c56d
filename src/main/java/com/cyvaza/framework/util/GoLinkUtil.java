/*
 * Routes navigation requests, each described by a "go" route string and optional JSON parameters,
 * from an Activity, a Fragment or a bare Context. goLink splits a "link" field out of the JSON.
 * goLinkWithObjects gathers all parameter objects, plus any JSON held in their "link" fields, into
 * one MultiJsonBatch for JumpFactory. goLinkForPage starts a route with no parameters. A go of
 * "-1" closes the current Activity instead of navigating, and routes that LayerManager marks as
 * intercepted go to InterceptRequest rather than JumpFactory. The three overload families differ
 * in the launch call and in how they treat "-1" and intercepted routes.
 */
package com.cyvaza.framework.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.URLUtil;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.jump.batch.MultiJsonBatch;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.interceptor.LayerManager;
import com.cyvaza.framework.interceptor.request.InterceptRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoLinkUtil {

    private static final String TAG = "JY_GoLinkUtil";

    /**
     * 处理动作跳转
     *
     * @param activity Activity对象
     * @param go       go的值
     */
    public static void goLinkForPage(Activity activity, String go) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);

        // The "-1".equals form means a null go does not throw at this check.
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");

            // 关闭当前Activity
            activity.finish();

            return;
        }

        // 调用路由跳转
        if (!LayerManager.isIntercepted(go)) {
            JumpFactory.of(go)
                    .startFromActivity(activity);
        } else {
            MageLog.errorWithTag(TAG, "processGoLink(Activity activity,String go) 不可执行拦截层跳转!");
        }
    }

    /**
     * 处理动作跳转
     *
     * @param fragment Fragment
     * @param go       go的值
     */
    public static void goLinkForPage(Fragment fragment, String go) {
        MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = " + go);

        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");

            // 关闭当前Activity
            fragment.getActivity().finish();

            return;
        }

        // 调用路由跳转
        if (!LayerManager.isIntercepted(go)) {
            JumpFactory.of(go)
                    .startFromFragment(fragment);
        } else {
            MageLog.errorWithTag(TAG, "processGoLink(Fragment fragment,String go) 不可执行拦截层跳转!");
        }
    }

    /**
     * 统一跳转
     *
     * @param activity Activity对象
     * @param jsonData 跳转参数
     */
    public static void goLink(Activity activity, JSONObject jsonData) {
        // The method picks one of four cases from the "link" field, and each ends in
        // goLinkWithObjects with jsonData as the first parameter. jsonData itself can be changed,
        // because a URL link is written into it under "url".
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonData);

        try {
            // 读取参数
            String go = JsonHelper.getStringOrEmpty(jsonData, "go");
            String link = JsonHelper.getStringOrEmpty(jsonData, "link");

            // 无Link
            if (PathUtils.isEmpty(link)) {
                // With no link the call still goes through goLinkWithObjects, so jsonData reaches
                // either the batch or the layer.
                goLinkWithObjects(activity, go, jsonData);

                return;
            }

            // 有Link且是json
            if (JsonHelper.isJsonObject(link)) {
                // The JSON test runs before the URL test, so a link holding JSON text is never
                // treated as a URL; the parsed link is passed as a second parameter object.
                goLinkWithObjects(activity, go, jsonData, new JSONObject(link));

                return;
            }

            // 如果是个网址
            if (URLUtil.isValidUrl(link)) {
                // 把网址压入go
                jsonData.put("url", link);

                // The URL was stored in jsonData under "url", replacing any earlier "url" value,
                // before this jump.
                goLinkWithObjects(activity, go, jsonData);

                return;
            }

            // 什么都不是，直接跳转
            goLinkWithObjects(activity, go, jsonData);
        } catch (JSONException e) {
            // A JSONException from parsing the link or from put is only printed, and no navigation
            // happens.
            e.printStackTrace();
        }
    }

    /**
     * 统一跳转
     *
     * @param fragment Fragment
     * @param jsonData 跳转参数
     */
    public static void goLink(Fragment fragment, JSONObject jsonData) {
        // Uses the same four cases as the Activity overload, ending in the Fragment
        // goLinkWithObjects.
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonData);

        try {
            // 读取参数
            String go = JsonHelper.getStringOrEmpty(jsonData, "go");
            String link = JsonHelper.getStringOrEmpty(jsonData, "link");

            // 无Link
            if (PathUtils.isEmpty(link)) {
                goLinkWithObjects(fragment, go, jsonData);

                return;
            }

            // 有Link且是json
            if (JsonHelper.isJsonObject(link)) {
                goLinkWithObjects(fragment, go, jsonData, new JSONObject(link));

                return;
            }

            // 如果是个网址
            if (URLUtil.isValidUrl(link)) {
                // 把网址压入go
                jsonData.put("url", link);

                goLinkWithObjects(fragment, go, jsonData);

                return;
            }

            // 什么都不是，直接跳转
            goLinkWithObjects(fragment, go, jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一跳转
     *
     * @param context  Context对象
     * @param jsonData 跳转参数
     */
    public static void goLink(Context context, JSONObject jsonData) {
        // Uses the same four cases, ending in the Context goLinkWithObjects, which cannot close
        // anything on "-1" and throws for intercepted routes.
        MageLog.infoWithTag(TAG, "processGoLink(): jsonObject = " + jsonData);

        try {
            // 读取参数
            String go = JsonHelper.getStringOrEmpty(jsonData, "go");
            String link = JsonHelper.getStringOrEmpty(jsonData, "link");

            // 无Link
            if (PathUtils.isEmpty(link)) {
                goLinkWithObjects(context, go, jsonData);

                return;
            }

            // 有Link且是json
            if (JsonHelper.isJsonObject(link)) {
                goLinkWithObjects(context, go, jsonData, new JSONObject(link));

                return;
            }

            // 如果是个网址
            if (URLUtil.isValidUrl(link)) {
                // 把网址压入go
                jsonData.put("url", link);

                goLinkWithObjects(context, go, jsonData);

                return;
            }

            // 什么都不是，直接跳转
            goLinkWithObjects(context, go, jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 统一跳转
     *
     * @param activity Activity对象
     * @param go       go的值
     * @param params   跳转参数
     */
    public static void goLinkWithObjects(Activity activity, String go, JSONObject... params) {
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = "
                + (params != null && params.length > 0 ? params[0] : null));

        // The "-1" check comes before params are read, so any parameters are ignored when closing.
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 关闭当前载体!");

            // 关闭当前Activity
            activity.finish();

            return;
        }

        // list_json becomes the batch. It holds each param in order, each followed by its "link"
        // parsed as an object when that link holds JSON. Example: one param whose link is the text
        // {"id":1} yields that param and then the object {"id":1}.
        ArrayList<JSONObject> list_json = new ArrayList<>();

        if (params != null && params.length > 0) {
            try {
                for (JSONObject jsonObject : params) {
                    list_json.add(jsonObject);

                    String link = JsonHelper.getStringOrEmpty(jsonObject, "link");

                    if (PathUtils.isEmpty(link)) {
                        continue;
                    }

                    // A URL link is written into the param itself under "url" rather than added as
                    // a new object, so the caller's object changes.
                    if (URLUtil.isValidUrl(link)) {
                        jsonObject.put("url", link);

                        continue;
                    }

                    // Links that are neither URL nor JSON stay only as text inside their param.
                    if (JsonHelper.isJsonObject(link)) {
                        list_json.add(new JSONObject(link));
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, but the jump below still runs with the objects
                // gathered so far.
                e.printStackTrace();
            }

            // 判断是否为拦截层跳转
            if (LayerManager.isIntercepted(go)) {
                // Only the first param reaches the layer; list_json, parsed links included, is not
                // used on this path.
                handleLayerAction(activity, new InterceptRequest(go), params[0]);
            } else {
                // 跳转操作
                JumpFactory.of(go)
                        .addBatch(new MultiJsonBatch(list_json))
                        .startFromActivity(activity);
            }
        } else {
            // With no params the call goes to goLinkForPage, which opens plain routes only and
            // just logs intercepted ones.
            goLinkForPage(activity, go);
        }
    }

    /**
     * 统一跳转
     *
     * @param fragment Fragment
     * @param go       go的值
     * @param params   跳转参数
     */
    public static void goLinkWithObjects(Fragment fragment, String go, JSONObject... params) {
        // Mirrors the Activity overload, launching from the Fragment and closing its host Activity
        // on "-1".
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = "
                + (params != null && params.length > 0 ? params[0] : null));

        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 关闭当前载体!");

            // 关闭当前Activity
            fragment.getActivity().finish();

            return;
        }

        ArrayList<JSONObject> list_json = new ArrayList<>();

        if (params != null && params.length > 0) {
            try {
                for (JSONObject jsonObject : params) {
                    list_json.add(jsonObject);

                    String link = JsonHelper.getStringOrEmpty(jsonObject, "link");

                    if (PathUtils.isEmpty(link)) {
                        continue;
                    }

                    if (URLUtil.isValidUrl(link)) {
                        jsonObject.put("url", link);

                        continue;
                    }

                    if (JsonHelper.isJsonObject(link)) {
                        list_json.add(new JSONObject(link));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 判断是否为拦截层跳转
            if (LayerManager.isIntercepted(go)) {
                handleLayerAction(fragment, new InterceptRequest(go), params[0]);
            } else {
                // 跳转操作
                JumpFactory.of(go)
                        .addBatch(new MultiJsonBatch(list_json))
                        .startFromFragment(fragment);
            }
        } else {
            goLinkForPage(fragment, go);
        }
    }

    /**
     * 统一跳转(Context场景)
     *
     * @param context Context对象
     * @param go      go的值
     * @param params  参数
     */
    public static void goLinkWithObjects(Context context, String go, JSONObject... params) {
        MageLog.infoWithTag(TAG, "processGoLink(): go = " + go + " , jsonObject = "
                + (params != null && params.length > 0 ? params[0] : null));

        // A Context has no Activity to finish, so "-1" is only logged and nothing else happens.
        if ("-1".equals(go)) {
            MageLog.infoWithTag(TAG, "processGoLink(): go = -1 , 无法跳转!");
            return;
        }

        ArrayList<JSONObject> list_json = new ArrayList<>();

        // Unlike the Activity and Fragment overloads, null or empty params do not divert to
        // goLinkForPage; the route still starts below with an empty batch.
        if (params != null && params.length > 0) {
            try {
                for (JSONObject jsonObject : params) {
                    list_json.add(jsonObject);

                    String link = JsonHelper.getStringOrEmpty(jsonObject, "link");

                    if (PathUtils.isEmpty(link)) {
                        continue;
                    }

                    if (URLUtil.isValidUrl(link)) {
                        jsonObject.put("url", link);

                        continue;
                    }

                    if (JsonHelper.isJsonObject(link)) {
                        list_json.add(new JSONObject(link));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 判断是否为拦截层跳转
        if (LayerManager.isIntercepted(go)) {
            // A layer needs an Activity or Fragment to show on, so an intercepted route throws
            // MageRuntimeException to the caller instead of being dropped.
            throw new MageRuntimeException("拦截层只允许显示在Activity或者Fragment上");
        } else {
            JumpFactory.of(go)
                    .addBatch(new MultiJsonBatch(list_json))
                    .startFromContext(context);
        }
    }

    /**
     * 处理拦截层动作跳转
     *
     * @param fragment    fragment
     * @param intercept   拦截层数据
     * @param jsonRequest 请求参数
     */
    private static void handleLayerAction(Fragment fragment, InterceptRequest intercept, JSONObject jsonRequest) {
        MageLog.infoWithTag(TAG, "processLayerAction(): jsonObject = " + jsonRequest);

        // Any other code parses the whole request JSON into the InterceptRequest and shows it on
        // the Fragment.
        if (!intercept.getCode().equals("-999999")) {
            // 构造拦截请求
            // 执行请求
            intercept.parse(jsonRequest).show(fragment);
        } else {
            // code为-999999时,从jsonRequest中提取 link 或 layerType
            String layerType = JsonHelper.getStringOrEmpty(jsonRequest, "link");
            // "link" wins over "layerType"; when both are empty nothing is requested and the call
            // ends silently.
            if (PathUtils.isEmpty(layerType)) {
                layerType = JsonHelper.getStringOrEmpty(jsonRequest, "layerType");
            }

            if (!PathUtils.isEmpty(layerType)) {
                // 构造拦截请求
                // 执行请求
                intercept.requestFromFragment(fragment, layerType);
            }
        }
    }

    /**
     * 处理拦截层动作跳转
     *
     * @param activity    Activity对象
     * @param intercept   拦截层数据
     * @param jsonRequest 请求参数
     */
    private static void handleLayerAction(Activity activity, InterceptRequest intercept, JSONObject jsonRequest) {
        // Uses the same branching as the Fragment overload, showing on or requesting from the
        // Activity.
        MageLog.infoWithTag(TAG, "processLayerAction(): jsonObject = " + jsonRequest);

        if (!intercept.getCode().equals("-999999")) {
            // 构造拦截请求
            // 执行请求
            intercept.parse(jsonRequest).show(activity);
        } else {
            // code为-999999时,从jsonRequest中提取 link 或 layerType
            String layerType = JsonHelper.getStringOrEmpty(jsonRequest, "link");
            if (PathUtils.isEmpty(layerType)) {
                layerType = JsonHelper.getStringOrEmpty(jsonRequest, "layerType");
            }

            // requestFromActivity receives only the layer type string, not the rest of the request
            // JSON.
            if (!PathUtils.isEmpty(layerType)) {
                // 构造拦截请求
                // 执行请求
                intercept.requestFromActivity(activity, layerType);
            }
        }
    }
}
