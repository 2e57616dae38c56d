/*
 * Static session store that keeps the user info and token in memory and writes every set through
 * to AppPrefs. Getters return the in-memory value and fall back to AppPrefs when it is missing,
 * without caching what they load. logout blanks the stored values and nulls the in-memory fields.
 */
package com.cyvaza.framework.session;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.util.AppPrefs;

public class UserSession {

    private static UserInfo userInfo;
    private static String token;

    /** 方法 - = - 获取用户信息 - = - = */
    public static UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        } else {
            return AppPrefs.loadUserInfo();
        }
    }

    /** 方法 - = - 清空用户信息 - = - = */
    public static void clearUserInfo() {
        userInfo = null;
    }

    /** 方法 - = - 登出账户 - = - = */
    public static void logout() {
        // Clears userJson on the stored info and saves it back, then blanks the token in both
        // places and replaces the saved account with a fresh one.
        UserInfo info = getUserInfo();
        info.userJson = "";
        AppPrefs.saveUserInfo(info);
        setToken("");
        userInfo = null;
        token = null;
        AppPrefs.saveLoginInfo(new SavedAccount());
    }

    /** 方法 - = - 设置用户信息 - = - = */
    public static void setUserInfo(UserInfo userInfo) {
        UserSession.userInfo = userInfo;
        AppPrefs.saveUserInfo(userInfo);
    }

    /** 方法 - = - 获取用户token - = - = */
    public static String getToken() {
        if (PathUtils.isEmpty(token)) {
            return AppPrefs.getToken();
        } else {
            return token;
        }
    }

    /** 方法 - = - 设置用户token - = - = */
    public static void setToken(String token) {
        UserSession.token = token;
        AppPrefs.saveToken(token);
    }

    /** 方法 - = - 获取用户id - = - = */
    public static String getUserId() {
        // When nothing is in memory, each getUserInfo call here reads AppPrefs again.
        if (getUserInfo() != null) {
            return getUserInfo().uid;
        } else {
            return "";
        }
    }

    /** 方法 - = - 判断用户是否已登录 - = - = */
    public static boolean isLoggedIn(){
        // Checks only the in-memory field, so info that getUserInfo could still load from AppPrefs
        // counts as logged out until setUserInfo runs.
        return userInfo != null;
    }


}
