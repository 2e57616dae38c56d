/*
 * Reads and writes app state in three private SharedPreferences files: "user_info" holds the raw
 * user JSON, "login_info" holds the saved account and the token, and "system_info" holds the last
 * location and the web user agent. Each save opens its file, puts its keys and commits. Each load
 * reads the same keys back with defaults, so a load before any save gives empty strings or zero
 * coordinates. Keys are matched only by string, so a save and its load must use identical names.
 */
package com.cyvaza.framework.util;

import android.app.Activity;
import android.content.SharedPreferences;

import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.location.LocationAddress;
import com.cyvaza.location.LocationInfo;

/**
 * 应用程序配置参数管理类
 * 方便在程序的任何一个地方都可以快速方便的存取参数内容
 */
public class AppPrefs {

    /**
     * 保存当前用户数据
     */
    public static void saveUserInfo(UserInfo userInfo) {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the JSON string is stored; loadUserInfo rebuilds the fields from it.
        editor.putString("userJson", userInfo.userJson);
        // commit() writes synchronously, so the caller waits until the file is written.
        editor.commit();
    }

    /**
     * 获取当前登录用户的数据
     */
    public static UserInfo loadUserInfo() {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String userJson = sharedPreferences.getString("userJson", "");

        // A new UserInfo is always returned, filled from the saved JSON, or from an empty string
        // when nothing was saved.
        UserInfo userInfo = new UserInfo();
        UserInfoParser.parseUserInfo(userInfo, userJson);

        return userInfo;
    }

    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(SavedAccount accountModel) {

        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("login_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userName", accountModel.mobile);
        // Stored through EncryptUtil.encodeWithMonth and read back through decodeWithMonth in
        // loadLoginInfo, so the two calls must stay paired.
        editor.putString("password", EncryptUtil.encodeWithMonth(accountModel.password));
        editor.putString("platform", accountModel.platform);
        editor.commit();

    }

    /**
     * 获取登录的表单账号和密码
     */
    public static SavedAccount loadLoginInfo() {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("login_info", Activity.MODE_PRIVATE);
        SavedAccount loginFormModel = new SavedAccount();
        loginFormModel.mobile = sharedPreferences.getString("userName", "");
        // With no saved password, an empty string is passed to decodeWithMonth.
        loginFormModel.password = EncryptUtil.decodeWithMonth(sharedPreferences.getString("password", ""));
        loginFormModel.platform = sharedPreferences.getString("platform", "");

        return loginFormModel;
    }

    /**
     * 获取token
     */
    public static String getToken() {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("login_info", Activity.MODE_PRIVATE);
        // The token lives in the same "login_info" file as the account, but under its own key, so
        // saveLoginInfo never overwrites it.
        return sharedPreferences.getString("token", "");
    }

    /**
     * 保存token数据
     */
    public static void saveToken(String token) {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("login_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * 保存所在地
     */
    public static void saveLocation(LocationInfo locationInfo) {

        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("system_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are stored as strings and parsed back with Double.parseDouble in
        // loadLocation, so they must be numeric text.
        editor.putString("latitude", locationInfo.getLatitude());
        editor.putString("longitude", locationInfo.getLongitude());

        // 以下三个变量需要进行处理，去掉后缀，比如：北京市-北京-朝阳区，最后需要北京-朝阳
        String worklessProvince = locationInfo.addressInfo.province;
        // addressInfo and its province, city and district must be non-null, because contains is
        // called on each below.
        String worklessCity = locationInfo.addressInfo.city;
        String worklessDistrict = locationInfo.addressInfo.district;

        // 省
        if (worklessProvince.contains(Mage.getInstance().getApplication().getString(R.string.jy_common_province))) {
            // indexOf finds the first occurrence, so the suffix and everything after it are
            // dropped; a name that is only the suffix becomes an empty string.
            worklessProvince = worklessProvince.substring(0, worklessProvince.indexOf(Mage.getInstance().getApplication().getString(R.string.jy_common_province)));
        } else if (worklessProvince.contains(Mage.getInstance().getApplication().getString(R.string.jy_common_city))) {
            // The city suffix is tried only when the province suffix is absent.
            worklessProvince = worklessProvince.substring(0, worklessProvince.indexOf(Mage.getInstance().getApplication().getString(R.string.jy_common_city)));
        }
        // 市
        if (worklessCity.contains(Mage.getInstance().getApplication().getString(R.string.jy_common_city))) {
            worklessCity = worklessCity.substring(0, worklessCity.indexOf(Mage.getInstance().getApplication().getString(R.string.jy_common_city)));
        }

        // 区
        if (worklessDistrict.contains(Mage.getInstance().getApplication().getString(R.string.jy_common_district))) {
            worklessDistrict = worklessDistrict.substring(0, worklessDistrict.indexOf(Mage.getInstance().getApplication().getString(R.string.jy_common_district)));
        }
        editor.putString("province", worklessProvince);
        editor.putString("city", worklessCity);
        editor.putString("district", worklessDistrict);
        editor.putString("address", locationInfo.addressInfo.address);
        editor.commit();

        // 打个tag，看看系统保存的内容
        MageLog.infoWithTag("", locationInfo.toString());
    }

    /**
     * 获取保存当前的位置信息
     */
    public static LocationInfo loadLocation() {

        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("system_info", Activity.MODE_PRIVATE);
        // The default "0" keeps parseDouble from failing when nothing was saved and yields
        // coordinates 0,0; a saved non-numeric string would throw NumberFormatException.
        String latitude = sharedPreferences.getString("latitude", "0");
        String lontitude = sharedPreferences.getString("longitude", "0");

        double latitudeDouble = Double.parseDouble(latitude);
        double lontitudeDouble = Double.parseDouble(lontitude);

        LocationAddress addressInfo = new LocationAddress();
        // These parts come back already stripped of their suffixes by saveLocation.
        addressInfo.city = sharedPreferences.getString("city", "");
        addressInfo.province = sharedPreferences.getString("province", "");
        addressInfo.district = sharedPreferences.getString("district", "");
        addressInfo.address = sharedPreferences.getString("address", "");

        // The constructor takes longitude first, then latitude.
        LocationInfo locationInfo = new LocationInfo(lontitudeDouble, latitudeDouble);
        locationInfo.addressInfo = addressInfo;
        return locationInfo;
    }

    /**
     * 保存web ua字段
     */
    public static void saveWebUserAgent(String userAgent) {
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("system_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Kept in "system_info"; getWebUserAgent returns an empty string until this has been
        // called.
        editor.putString("web_ua", userAgent);
        editor.commit();
    }

    /**
     * 获取web ua字段
     */
    public static String getWebUserAgent(){
        SharedPreferences sharedPreferences = Mage.getInstance().getApplication().getSharedPreferences("system_info", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("web_ua","");
    }
}
