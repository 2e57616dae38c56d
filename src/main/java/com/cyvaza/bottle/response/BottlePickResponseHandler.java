/*
 * Parses the pick-up response and passes it to one of five abstract callbacks that a subclass
 * fills in. The retcode chooses between success, blocked and every other failure. On success the
 * data type chooses between a bottle, an empty result and a notice.
 */
package com.cyvaza.bottle.response;

import com.cyvaza.bottle.bean.BottleInfo;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.framework.util.UserInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捡魔盒的请求结果处理基类
 */
public abstract class BottlePickResponseHandler extends ResponseHandler<JYRequest> {

    @Override
    public void handleResponse(JYRequest request, String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            int retcode = jsonObject.optInt("retcode");
            String msg = JsonHelper.getString("msg", jsonObject);

            // Example: retcode 1 with data.type 1 builds a BottleInfo and calls onBottle; type 2
            // calls onEmpty; type 3 calls onNotice with the top-level msg; any other type calls
            // nothing.
            if (retcode == 1) {
                // 瓶子捡起成功
                BottleInfo info = new BottleInfo();
                UserInfo userInfo = new UserInfo();
                // getJSONObject throws when data, info or userinfo is missing; the exception is
                // caught below, and no callback runs.
                JSONObject data = jsonObject.getJSONObject("data");
                info.type = JsonHelper.getInt("type", data);
                if (info.type == 1) {
                    JSONObject dataInfo = data.getJSONObject("info");
                    JSONObject userInfoJson = dataInfo.getJSONObject("userinfo");
                    info.bottleId = JsonHelper.getString("id", dataInfo);
                    info.senderId = JsonHelper.getString("uid", dataInfo);
                    info.message = JsonHelper.getString("content", dataInfo);
                    info.sendTime = JsonHelper.getString("sendtime", dataInfo);
                    // The nested userinfo object is turned back into a string and parsed into the
                    // new UserInfo.
                    info.sender = UserInfoParser.parseUserInfo(userInfo, userInfoJson.toString());
                    // 打开魔盒功能
                    onBottle(info);
                } else if (info.type == 2) {
                    // 空状态
                    onEmpty();
                } else if (info.type == 3) {
                    // 展示提示消息
                    onNotice(msg);
                }
            } else if (retcode == -1) {
                // Retcode -1 and every retcode other than 1 and -2 both go to checkTokenExpired.
                checkTokenExpired(msg);
            } else if (retcode == -2) {
                onBlocked(msg);
            } else {
                checkTokenExpired(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onBottle(BottleInfo info);

    public abstract void onEmpty();

    public abstract void checkTokenExpired(String msg);

    public abstract void onBlocked(String msg);

    public abstract void onNotice(String msg);
}
