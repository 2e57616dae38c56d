/*
 * Connects the base NIO socket service to the app's chat server. connect() fetches the server
 * address over HTTP first, then queues a ConnectTask with the returned host and port, or with the
 * user's stored imChannel if the address lookup fails. After the socket opens, the login handler
 * sends a JSON packet built from session and saved-account data, and accepts only a reply with cmd
 * 1 and retcode 1. Each incoming message is parsed as JSON and handed to the chat kit. A
 * ReconnectHelper lives from onCreate to onDestroy; connection callbacks reset it or notify it,
 * and send outcomes go to SocketSendResultService.
 */
package com.cyvaza.framework.im.nio.service;

import android.support.annotation.NonNull;

import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.log.MageLog;
import syvelio.mage.nio.controller.CodecNioController;
import syvelio.mage.nio.controller.LoginHandler;
import syvelio.mage.nio.controller.NioController;
import syvelio.mage.nio.heartbeat.HeartBeatFactory;
import syvelio.mage.nio.service.NioResultService;
import syvelio.mage.nio.service.ReconnectHelper;
import syvelio.mage.nio.task.ConnectTask;
import syvelio.mage.nio.task.DisconnectTask;

import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.im.nio.config.ServerInfo;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.framework.util.JsonHelper;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.json.JSONException;
import org.json.JSONObject;

public class NioSocketService extends syvelio.mage.nio.service.NioSocketService {

    /**
     * Created in onCreate; the controller callbacks and onDestroy dereference it, so they rely on
     * onCreate having run first.
     */
    private ReconnectHelper reconnectHelper;

    /**
     * 创建默认连接器
     */
    @Override
    @NonNull
    public NioController createConnector() {
        // Returns the codec controller whose callbacks route messages to the chat kit and report
        // connection changes to the reconnect helper.
        return createSocketListener();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("NioSocketService start!");
        // Built and registered only after super.onCreate, so the helper exists before any
        // connection callback can reach it.
        reconnectHelper = new ReconnectHelper();
        reconnectHelper.register(this);
        log("Use NioReconnectHelper and startMonitor");
    }

    @Override
    public void onDestroy() {
        // The helper is unregistered before the base class tears the service down.
        reconnectHelper.unregister();
        super.onDestroy();
        log("NioSocketService has Destroy!");
    }

    @Override
    public void connect() {
        log("Action: Connect");
        // Opens no socket here; the ConnectTask is queued later, from the response callback of the
        // server-address request.
        requestSocketInfo();
    }

    @Override
    public void disconnect() {
        log("Action: Disconnect");
        // Disconnecting goes through handleTask like connecting, so both are queued rather than
        // run inline.
        DisconnectTask task = new DisconnectTask();
        handleTask(task);
    }

    /**
     * 获取心跳包工厂，心跳包工厂用于生成心跳包
     */
    @NonNull
    @Override
    public HeartBeatFactory createConfig() {
        // Both overrides only log each message and then defer to the base check, so heartbeat
        // matching behaves as in HeartBeatFactory.
        HeartBeatFactory config = new HeartBeatFactory() {
            @Override
            public boolean isRequest(IoSession session, Object message) {
                MageLog.infoWithTag("HeartBeat", message.toString());
                return super.isRequest(session, message);
            }

            @Override
            public boolean isResponse(IoSession session, Object message) {
                MageLog.infoWithTag("HeartBeat", message.toString());
                return super.isResponse(session, message);
            }
        };
        config.setInterval(60);//心跳间隔
        // The heartbeat request is the single character h, and the expected reply is this exact
        // cmd 14 JSON text.
        config.setRequest("h");
        config.setResponse("{\"cmd\":14,\"data\":\"ok\"}");
        // In MINA, BOTH_IDLE fires when the session has neither read nor written for the idle
        // period.
        config.setIdleStatus(IdleStatus.BOTH_IDLE);
        config.setTimeout(15);//心跳超时

        return config;
    }


    /**
     * 创建Socket监听器
     */
    @NonNull
    public CodecNioController createSocketListener() {
        CodecNioController controller = new CodecNioController() {

            @Override
            public void onMessage(String message) {
                MageLog.infoWithTag("NioSocket", "onMessageReceived-->" + message);
                try {
                    // A message that is not valid JSON has its stack trace printed and is dropped,
                    // so the chat kit never sees it.
                    JSONObject obj = new JSONObject(message);
                    CIM_ChatKit.getInstance().processSocketMessage(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnected() {
                // The retry count is reset on every successful connect, so reconnect attempts
                // after a later drop are counted afresh.
                reconnectHelper.resetRetryCount();
                MageLog.infoWithTag("NioSocket", "onConnected");
                log("onConnected");
            }

            @Override
            public void onDisconnected() {
                reconnectHelper.onDisconnected();
                MageLog.infoWithTag("NioSocket", "onDisconnected");
                log("onDisconnected");
            }
        };

        // The controller's timeout is set to 15000, separately from the heartbeat timeout of 15.
        controller.setTimeout(15000L);

        return controller;
    }

    /**
     * 这个函数作用是用来检验socket是否认证成功
     */
    @Override
    public LoginHandler createEventHandler() {
        return new LoginHandler() {

            /**
             * 获取登录包
             */
            @Override
            public String getLoginMessage() {
                // Can return null, because buildLoginParams returns null when building the JSON
                // throws.
                return buildLoginParams();
            }

            /**
             * 验证登录是否成功
             */
            @Override
            public boolean verifyLogin(String response) {
                // Any reply other than cmd 1 fails the login. For example, {"cmd":1,"retcode":1}
                // returns true, {"cmd":1,"retcode":0} returns false, and malformed JSON returns
                // false after its stack trace is printed.
                try {
                    JSONObject obj = new JSONObject(response);
                    // 这个函数是校验socket链接成功
                    int cmd = JsonHelper.getInt("cmd", obj);
                    if (cmd == 1) {
                        return JsonHelper.getInt("retcode", obj) == 1;
                    } else {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * 获取Service处理类
     */
    @Override
    public Class<? extends NioResultService> getResultServiceClass() {
        // Send results are routed to SocketSendResultService, which turns chat sends into
        // broadcasts.
        return SocketSendResultService.class;
    }

    private void log(String message) {
        MageLog.infoWithTag("sendlog", message);
    }

    /**
     * 组装长连接发送的参数
     */
    public String buildLoginParams() {
        // 用户信息
        UserInfo userInfo = UserSession.getUserInfo();
        // 登录用户信息
        SavedAccount userLoginInfo = AppPrefs.loadLoginInfo();

        // Needs a non-null session UserInfo and saved account, since both are dereferenced
        // directly; a JSONException makes the method return null.
        try {
            JSONObject obj = new JSONObject();
            // The empty-string prefix turns the uid into text, so "user" is always a string.
            obj.put("user", "" + userInfo.uid);
            obj.put("nameoruid", userLoginInfo.mobile);
            // Sent as android_ followed by the device id; clientid and cid below carry the same
            // platform id.
            obj.put("mid", "android_" + syvelio.mage.utils.DeviceUtils.getDeviceId(this));
            obj.put("s", "fusion");
            obj.put("hash", userInfo.accountHash);
            obj.put("ver", syvelio.mage.utils.AppUtils.getVersionName(this));
            obj.put("clientid", DeviceUtil.getPlatformId());
            obj.put("cid", DeviceUtil.getPlatformId());
            obj.put("channelid", DeviceUtil.getCity());
            obj.put("lang", DeviceUtil.getLocale());
            obj.put("token", UserSession.getToken());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 请求Socket信息
     */
    private void requestSocketInfo() {
        JYRequest request = RequestFactory.createRequest()
                .setUrl(ApiUrls.SOCKET_INFO_URL)
                .bind(this)
                .setRequestDesc("请求Socket信息");

        request.withHandler(new ResponseHandler() {
            @Override
            public void onResponse(syvelio.mage.net.request.BaseRequest reqInfo, String response) {
                MageLog.infoWithTag("Socket", response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    // Only retcode 1 uses the fresh host and port from data. Any other retcode
                    // falls back to the imChannel stored on the session's user info.
                    if (JsonHelper.getInt("retcode", resObj) == 1) {
                        JSONObject data = JsonHelper.getJsonObjectIfValid(resObj, "data");
                        ServerInfo info = new ServerInfo();
                        info.setHost(JsonHelper.getString("host", data));
                        info.setPort(JsonHelper.getInt("port", data));
                        handleTask(new ConnectTask(info.getHost(), info.getPort()));
                    } else {
                        // The fallback requires a logged-in user whose imChannel is set; its host
                        // and port are used unchanged.
                        ServerInfo info = UserSession.getUserInfo().imChannel;
                        handleTask(new ConnectTask(info.getHost(), info.getPort()));
                    }
                } catch (JSONException e) {
                    // On a parse failure no ConnectTask is queued, so this connect() call makes no
                    // connection attempt.
                    e.printStackTrace();
                }
            }

            @Override
            public void onServerError(int retCode, String retMsg) {
                super.onServerError(retCode, retMsg);
                // A server error takes the same imChannel fallback, so the connection is still
                // attempted.
                ServerInfo info = UserSession.getUserInfo().imChannel;
                handleTask(new ConnectTask(info.getHost(), info.getPort()));
            }
        });
    }
}
