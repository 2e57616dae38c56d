package com.cyvaza.browser.presenter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.util.AccountUrlBuilder;
import com.cyvaza.framework.util.GoLinkUtil;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRouter {

    public static boolean handleUrl(@NonNull Activity activity, @NonNull String jumpUrl) throws JSONException {

        if (!URLUtil.isValidUrl(jumpUrl)) {
            return false;
        }

        Uri uri = Uri.parse(jumpUrl);
        if (uri == null) {
            return false;
        }

        String cmd = uri.getQueryParameter("cmd");
        boolean closewin = uri.getBooleanQueryParameter("closewin", false);
        if (closewin) {
            activity.finish();
            return true;
        }

        if (PathUtils.isEmpty(cmd) || !cmd.equals("jump")) {
            return false;
        }

        String go = uri.getQueryParameter("go");
        String params = uri.getQueryParameter("params");

        JSONObject paramsObj = null;
        if (!PathUtils.isEmpty(params) && JsonHelper.isJsonObject(params)) {
            paramsObj = new JSONObject(params);
        }

        if ("117000".equals(go)) {
            if (paramsObj == null) {
                paramsObj = new JSONObject();
            }
            paramsObj.put("url", AccountUrlBuilder.buildAccountUrl());
            go = "170000";
        }

        if (!PathUtils.isEmpty(go)) {
            if (paramsObj == null) {
                GoLinkUtil.goLinkForPage(activity, go);
            } else {
                GoLinkUtil.goLinkWithObjects(activity, go, new JSONObject[]{paramsObj});
            }
        }

        return true;
    }

}
