package syvelio.mage.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import syvelio.mage.Mage;

/**
 * 设备信息，取不到的信息返回""或0
 */
public class DeviceUtils {

    /**
     * SIM卡运营商编码：中国移动
     */
    public static final String MOBILE_46000 = "46000";
    public static final String MOBILE_46002 = "46002";
    public static final String MOBILE_46007 = "46007";

    /**
     * SIM卡运营商编码：中国电信
     */
    public static final String TELECOM_46003 = "46003";

    /**
     * SIM卡运营商编码：中国联通
     */
    public static final String UNICOM_46001 = "46001";

    private static Context appContext() {
        return Mage.getInstance().getApplication();
    }

    /**
     * 设备号(IMEI)，没有权限或取不到时返回""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Android ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Wifi网卡的Mac地址
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 生产厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 是否已root(越狱)
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    /**
     * SIM卡运营商编码(MCC+MNC)，如46000；没有SIM卡时返回""
     */
    public static String getSimOperator() {
        Context context = appContext();
        if (context == null)
            return "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * 运营商简称：cmcc(移动)、cucc(联通)、ctcc(电信)，其它返回""
     */
    public static String getOperatorName() {
        String operator = getSimOperator();
        if (MOBILE_46000.equals(operator) || MOBILE_46002.equals(operator) || MOBILE_46007.equals(operator))
            return "cmcc";
        if (UNICOM_46001.equals(operator))
            return "cucc";
        if (TELECOM_46003.equals(operator))
            return "ctcc";
        return "";
    }

    /**
     * 最近一次定位的精度，单位米；没有定位或没有权限时返回0
     */
    @SuppressLint("MissingPermission")
    public static float getLocationAccuracy(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null)
                return 0;
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && location.hasAccuracy())
                    return location.getAccuracy();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 市场号：应用清单meta-data中的CHANNEL，没有时返回""
     */
    public static String getChannelId() {
        Context context = appContext();
        if (context == null)
            return "";

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
