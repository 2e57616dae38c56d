/*
 * Parses the app init response and turns it into callbacks. A failed code or bad JSON goes to
 * onError, dialogs to show go to onNoticeAvailable and onUpdateAvailable, and onInitSuccess runs
 * only when neither dialog is needed. Subclasses supply all four callbacks, and server errors and
 * expired tokens are routed into onError as well.
 */
package com.cyvaza.launch.welcome;

import syvelio.mage.log.MageLog;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.userlocation.UserLocationInfo;
import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WelcomeInitCallback extends ResponseHandler {
    @Override
    public void onSuccess(BaseRequest response, String data) {

        try {

            JSONObject json = new JSONObject(data);

            // optInt gives 0 when retcode is absent, so any response without retcode equal to 1
            // goes to onError.
            int retCode = json.optInt("retcode");

            String message = json.optString("msg");

            if (retCode != 1) {

                WelcomeInitCallback.this.onError(retCode, message);

            } else {

                JSONObject jsonData = JsonHelper.getJsonObjectIfValid(json, "data");

                // A statis value of "1" is only logged as an error; it does not change the flow.
                boolean needStatis = JsonHelper.getString("statis", jsonData).equals("1");

                if (needStatis) {
                    MageLog.error("启动参数统计失败");
                }

                // 系统通知解析器
                JSONObject jsonNotice = JsonHelper.getJsonObjectIfValid(jsonData, "sys_info");

                // Both parsers always run, notice first, so one response can raise both a notice
                // and an update dialog.
                boolean isShowNotice = parseSysInfo(jsonNotice);

                // 更新信息解析器
                JSONObject jsonUpdate = JsonHelper.getJsonObjectIfValid(jsonData, "update");

                // onInitSuccess is skipped when either dialog was raised; continuing after that
                // depends on how the subclass handles those dialogs.
                boolean isShowUpdate = parseUpdate(jsonUpdate);

                // 没有要显示的弹框，则表示执行下一步

                if (!isShowNotice && !isShowUpdate) {
                    // 具体的请求成功执行
                    onInitSuccess();
                }


            }

        } catch (JSONException e) {
            // On a parse failure the error path runs with code 0, as for a missing retcode.
            e.printStackTrace();
            onError(0, e.getMessage());
        }


    }

    @Override
    public void onServerError(int errorCode, String msg) {
        super.onServerError(errorCode, msg);
        onError(errorCode, msg);
    }

    @Override
    public void onTokenExpired(String msg) {
        super.onTokenExpired(msg);
        // An expired token is reported with code -1, kept apart from server codes and from the 0
        // used for parse failures.
        onError(-1, msg);
    }

    /**
     * 解析系统通知
     */
    private boolean parseSysInfo(JSONObject jsonNotice) {
        // 是否显示
        boolean isShow = JsonHelper.getInt("is_notice", jsonNotice) == 1;
        // 是否强制
        boolean isForce = JsonHelper.getInt("is_must", jsonNotice) == 1;
        // 提示内容
        String content = JsonHelper.getString("info", jsonNotice);

        // is_notice and is_must count only when exactly 1; any other value means no notice, or a
        // notice that is not forced.
        if (isShow) {
            // 需要显示通知时，由子类显示信息
            onNoticeAvailable(isForce, content);
        }

        return isShow;
    }

    /**
     * 存在更新信息
     */
    private boolean parseUpdate(JSONObject jsonUpdate) {
        //  有没更新
        boolean isNeedUpadte = JsonHelper.getInt("is_need", jsonUpdate) == 1;
        //  是否强制更新
        boolean isForceUpdate = JsonHelper.getInt("is_must", jsonUpdate) == 1;

        String newVer = JsonHelper.getString("new_ver", jsonUpdate);
        String title = JsonHelper.getString("title", jsonUpdate);
        String content = JsonHelper.getString("content", jsonUpdate);
        String target = JsonHelper.getString("target", jsonUpdate);

        // The update fields are packed into a UserLocationInfo: isForceUpdate as uploaded, new_ver
        // as province, title as city, content as district and target as street.
        // WelcomeActivity.showUpdate reads them back by the same mapping.
        UserLocationInfo info = new UserLocationInfo();
        info.setUploaded(isForceUpdate);
        info.setProvince(newVer);
        info.setCity(title);
        info.setDistrict(content);
        info.setStreet(target);

        // The info is built even when no update is needed, but it is passed on only when is_need
        // is 1.
        if (isNeedUpadte) {
            // 表示更新时候，子类显示信息
            onUpdateAvailable(info);
        }

        return isNeedUpadte;

    }

    public abstract void onUpdateAvailable(UserLocationInfo info);

    /**
     * 处理显示通知
     */
    public abstract void onNoticeAvailable(boolean isForce, String content);

    /**
     * 初始化成功
     */
    public abstract void onInitSuccess();


    /**
     * 错误处理
     *
     * @param errcode 错误码
     * @param msg     错误描述
     */
    public abstract void onError(int errcode, String msg);
}
