/*
 * Holds a socket server's host and port. Callers fill it either through the setters or through
 * fromJson, which reads the cmd, host and port keys of one JSON object.
 */
package com.cyvaza.framework.im.nio.config;

import com.cyvaza.framework.util.JsonHelper;

import org.json.JSONObject;

/**
 * 将服务器返回的消息转换成实体类信息
 */

public class ServerInfo {

    /**
     * Set only by fromJson; no accessor shown here exposes it.
     */
    private int cmd;

    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public static ServerInfo fromJson(JSONObject obj) {
        ServerInfo info = new ServerInfo();
        // What a missing or mistyped key yields depends on JsonHelper, so fromJson does not check
        // for one.
        info.cmd = JsonHelper.getInt("cmd", obj);
        info.host = JsonHelper.getString("host", obj);
        info.port = JsonHelper.getInt("port", obj);
        return info;
    }
}
