/*
 * Null-tolerant readers for org.json objects, used by UserInfoParser to pull typed values out of
 * JSON payloads. The getString, getInt, getLong and getBoolean pairs share the private hasKey
 * check and fall back to a default. Their two-argument forms pass "", 0, 0L or false. getGo,
 * getJsonObject and getStringOrEmpty prefer a key with the "_13" suffix over the bare key.
 * isJsonObject and isJsonArray test whether a value's text parses, and getJsonArray and
 * getJsonObjectIfValid rely on them so they never return null.
 */
package com.cyvaza.framework.util;

import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * @param jsonObj json对象
     * @param proName 属性名
     * @return int数组;
     */
    public static int[] getIntArray(JSONObject jsonObj, String proName) {
        // An absent key yields null, not an empty array, so callers must null-check the result.
        if (!jsonObj.has(proName)) {
            return null;
        }
        int[] dataArr = null;
        try {
            JSONArray jsonArray = jsonObj.getJSONArray(proName);
            int len = jsonArray.length();
            // The array is allocated before any element is read, so a bad element leaves a partly
            // filled array: for [1, "x", 3], getInt fails on "x" and the result is {1, 0, 0}. A
            // value that is not an array fails in getJSONArray instead, so dataArr stays null.
            dataArr = new int[len];
            for (int i = 0; i < len; i++) {
                dataArr[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            // The failure is only logged; the caller gets the partial array or null described
            // above, never an exception.
            MageLog.error("json:" + jsonObj.toString() + " get property:" + proName + " error!");
        }
        return dataArr;
    }


    /**
     * Returns an empty array rather than null when the object is null, the key is absent or the
     * value is not an array, so callers can iterate the result directly.
     */
    public static JSONArray getJsonArray(JSONObject jsonObj, String proName) {
        if (jsonObj == null) {
            return new JSONArray();
        }

        if (!jsonObj.has(proName)) {
            return new JSONArray();
        }

        // optString turns an array value into its JSON text, and isJsonArray parses that text
        // again. A string value such as "[1,2]" also passes this check, but optJSONArray gives
        // null for a string, so the last line returns a new empty array.
        if (!isJsonArray(jsonObj.optString(proName))) {
            return new JSONArray();
        }

        return jsonObj.optJSONArray(proName) != null ? jsonObj.optJSONArray(proName) : new JSONArray();
    }

    /**
     * @param jsonObj json对象
     * @param proName 属性名
     * @return string数组;
     */
    public static String[] getStringArray(JSONObject jsonObj, String proName) {
        // Like getIntArray, this returns null for an absent key or for a value that is not an
        // array.
        if (!jsonObj.has(proName)) {
            return null;
        }
        String[] dataArr = null;

        try {
            JSONArray jsonArray = jsonObj.getJSONArray(proName);
            int len = jsonArray.length();
            dataArr = new String[len];
            for (int i = 0; i < len; i++) {
                dataArr[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            MageLog.error("json:" + jsonObj.toString() + " get property:" + proName + " error!");
        }

        return dataArr;
    }

    public static String getGo(JSONObject protocol) {

        // The "_13" key wins when both exist: {"go":"a","go_13":"b"} returns "b". With neither key
        // the result is the empty string.
        if (protocol.has("go_13")) {
            return protocol.optString("go_13");
        } else if (protocol.has("go")) {
            return protocol.optString("go");
        }

        return "";
    }


    /**
     * getJSONObject throws JSONException when the chosen key holds something other than an object,
     * so unlike getJsonObjectIfValid this method can fail. When neither key exists it returns a
     * new empty object.
     */
    public static JSONObject getJsonObject(JSONObject protocol, String paramName) throws JSONException {

        // 首先查找带版本的子协议
        if (protocol.has(paramName + "_13")) {
            return protocol.getJSONObject(paramName + "_13");
        }
        // 再查找不带版本的子协议
        else if (protocol.has(paramName)) {
            return protocol.getJSONObject(paramName);
        }

        return new JSONObject();

    }


    /**
     * 获取类型为JSONObject的参数，如果没有获取到有效的数据，返回空json。
     */
    public static JSONObject getJsonObjectIfValid(JSONObject json, String paramName) throws JSONException {

        // Unlike getJsonObject, only the bare key is consulted, with no "_13" variant, and every
        // exit returns a non-null object.
        if (json == null || PathUtils.isEmpty(paramName)) {
            return new JSONObject();
        }

        // 查找不带版本号的子协议
        if (json.has(paramName)) {
            // A string value whose text looks like an object, such as "{}" stored as a string,
            // passes isJsonObject. optJSONObject still returns null for it, so the empty object is
            // returned.
            if (JsonHelper.isJsonObject(json.optString(paramName))) {
                return json.optJSONObject(paramName) != null ? json.optJSONObject(paramName) : new JSONObject();
            }
        }

        return new JSONObject();

    }


    /**
     * This is the same "_13"-first lookup as getGo, but for any key, and a null json also gives
     * "".
     */
    public static String getStringOrEmpty(JSONObject json, String paramName) {

        if (json == null) {
            return "";
        }

        // 首先查找带版本的子协议
        if (json.has(paramName + "_13")) {
            return json.optString(paramName + "_13");
        }
        // 再查找不带版本的子协议
        else if (json.has(paramName)) {
            return json.optString(paramName);
        }

        return "";

    }


    /**
     * Parses the whole text only to test it and discards the result, so every call costs a full
     * parse. A JSONException means the text is not an object.
     */
    public static boolean isJsonObject(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

        } catch (JSONException ex) {
            return false;
        } catch (Throwable ex) {
            return true;
        }

        return true;
    }


    public static boolean isJsonArray(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);

        } catch (JSONException ex) {
            return false;
        } catch (Throwable ex) {
            return true;
        }

        return true;
    }


    /**
     * 从 JSONObject 中取一个字符串。如果 JSONObject 自身为空，或者不包含指定的key，将返回一个空字符串。
     */
    public static String getString(String key, JSONObject json) {
        return getString(key, json, "");
    }


    /**
     * 从 JSONObject 中取一个字符串。如果 JSONObject 自身为空，或者不包含指定的key，将返回传入的默认值。
     */
    public static String getString(String key, JSONObject json, String defaultValue) {

        // hasKey covers both the null object and the absent key. A present key is then read by
        // optString with the same default.
        if (!hasKey(key, json)) {
            return defaultValue;
        }

        return json.optString(key, defaultValue);

    }


    /**
     * 从 JSONObject 中取一个整数。如果 JSONObject 自身为空，或者不包含指定的key，将返回 0 。
     */
    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }


    /**
     * 从 JSONObject 中取一个整数。如果 JSONObject 自身为空，或者不包含指定的key，将返回传入的默认值。
     */
    public static int getInt(String key, JSONObject json, int defaultValue) {

        if (!hasKey(key, json)) {
            return defaultValue;
        }

        // optInt also returns defaultValue when the stored value cannot be read as a number, so
        // {"n":"abc"} gives defaultValue even though the key is present.
        return json.optInt(key, defaultValue);

    }


    /**
     * 从 JSONObject 中取一个长整数。如果 JSONObject 自身为空，或者不包含指定的key，将返回 0L 。
     */
    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }


    /**
     * 从 JSONObject 中取一个长整数。如果 JSONObject 自身为空，或者不包含指定的key，将返回传入的默认值。
     */
    public static long getLong(String key, JSONObject json, long defaultValue) {

        if (!hasKey(key, json)) {
            return defaultValue;
        }

        return json.optLong(key, defaultValue);

    }


    /**
     * 从 JSONObject 中取一个布尔值。如果 JSONObject 自身为空，或者不包含指定的key，将返回 false 。
     */
    public static boolean getBoolean(String key, JSONObject json) {
        return getBoolean(key, json, false);
    }


    /**
     * 从 JSONObject 中取一个布尔值。如果 JSONObject 自身为空，或者不包含指定的key，将返回传入的默认值。
     */
    public static boolean getBoolean(String key, JSONObject json, boolean defaultValue) {

        if (!hasKey(key, json)) {
            return defaultValue;
        }

        return json.optBoolean(key, defaultValue);

    }


    /**
     * This is the shared guard for the typed getters: false for a null object or an absent key,
     * true otherwise.
     */
    private static boolean hasKey(String key, JSONObject json) {

        if (json == null) {
            return false;
        }

        if (!json.has(key)) {
            return false;
        }

        return true;

    }


}
