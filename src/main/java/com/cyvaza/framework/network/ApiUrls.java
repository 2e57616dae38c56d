/*
 * Central table of server endpoint URLs, built by appending module paths to a few base addresses.
 * Each base picks one of two hosts from FrameworkConfig.debugEnabled when the class initializes.
 * Every derived constant therefore follows the same choice, and none can change at runtime.
 */
package com.cyvaza.framework.network;

import com.cyvaza.framework.FrameworkConfig;

/**
 * Class Note: 所有Web接口的Url
 */

public class ApiUrls {

    // 公共接口
    public static final String API_BASE_SECURE =
            FrameworkConfig.debugEnabled ? "https://uapi.service.example/Api/" : "http://uapi.test.example/Api/";
    /**
     * The plain API base; most module URLs below derive from it, and in this table only the login
     * prefix uses API_BASE_SECURE.
     */
    public static final String API_BASE =
            FrameworkConfig.debugEnabled ? "http://uapi.service.example/Api/" : "http://uapi.test.example/Api/";
    public static final String API2_BASE =
            FrameworkConfig.debugEnabled ? "http://api2.service.example/" : "http://api.test.example/";
    public static final String WEB_BASE =
            FrameworkConfig.debugEnabled ? "http://uapi.service.example/Web/" : "http://uapi.test.example/Web/";
    public static final String W_BASE =
            FrameworkConfig.debugEnabled ? "https://w.service.example/" : "http://w.test.example/";

    // 登录注册模块
    public static final String REG_LOGIN_URL = API_BASE + "Reglogin/";
    /**
     * Callers append the action name; LoginTask and TokenRefresher, for example, add "login" to
     * form the login endpoint.
     */
    public static final String REG_LOGIN_URL_SECURE = API_BASE_SECURE + "Reglogin/";

    // 首页模块
    public static final String USER_CENTER_URL = API_BASE + "Ucenter/";
    /**
     * Like USER_CENTER_URL, this is a module prefix ending in a slash, and the caller appends the
     * action name.
     */
    public static final String SETTINGS_URL = API_BASE + "Set/";
    /**
     * From here on most constants are complete endpoints used as they are; VIP_URL sits on the web
     * base rather than the API base.
     */
    public static final String VIP_URL = WEB_BASE + "Vip/index";
    public static final String FOUND_URL = API_BASE + "Found/index";

    // 关系模块
    public static final String LIKE_URL = API_BASE + "Relation/like";

    // 搜索模块
    public static final String SEARCH_URL = API_BASE + "Search/index";
    public static final String CONDITION_SEARCH_URL = API_BASE + "Search/conditionSearch";


    // 个人中心模块
    public static final String UCENTER_UPLOAD_URL = API_BASE + "Ucenter/upload?";


    /* ==========================
     * 会话模块
     * ========================= */
    // 会话列表http接口
    public static final String SESSION_LIST_URL = API_BASE + "Message/sessionList";
    // 未读数量请求
    public static final String UNREAD_COUNT_URL = API_BASE + "Message/unReadCount";
    // 聊天内容列表请求
    public static final String CONTENT_LIST_URL = API_BASE + "Message/contentList";
    // 聊天上传文件请求
    public static final String CHAT_UPLOAD_URL = API_BASE + "Upload/chatUpload";
    // 聊天信息
    public static final String SOCKET_INFO_URL = API_BASE + "Socket/getSocketInfo";
    // 打招呼

    public static final String HELLO_URL = API_BASE + "Message/hello";

    //删除会话
    public static final String DELETE_SESSION_URL =  API_BASE + "Message/deleteSession";

    //删除消息
    public static final String DELETE_MSG_URL =  API_BASE + "Message/deleteMsg";

    //--------------------漂流瓶----------------------
    //捞瓶子
    public static final String PICK_UP_BOTTLE_URL = API_BASE + "Bottle/pickUpBottle";

    //发瓶子
    public static final String SEND_BOTTLE_URL = API_BASE + "Bottle/sendBottle";

    //回复瓶子
    public static final String REPLY_BOTTLE_URL = API_BASE + "Bottle/replyBottle";
}
