/*
 * Wraps one shared location client behind static methods. requestLocation lazily initializes the
 * client with the application context, starts it and asks for a fix, and LocationReceiver turns
 * the next result into a LocationInfo for the stored callback. All state is static, so only one
 * callback is pending at a time and a newer request replaces an older one. The receiver stops the
 * client after every success or failure and clears the callback after a success.
 */
package com.cyvaza.location;

import android.content.Context;

import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 描    述：访问位置相关信息Client
 */
public class LocationHelper {

    /**
     * Created once by init; null until then, which requestLocation and isInitialized check.
     */
    private static LocationClient client;

    private static LocationReceiver receiver;

    /**
     * Callback of the latest request; cleared after a successful fix but kept after a failure.
     */
    private static LocationCallback callback;


    /**
     * 最新定位信息
     */
    private static BDLocation lastLocation;

    public static void requestLocation(LocationCallback callback) {
        // Replaces any callback still waiting from an earlier request.
        LocationHelper.callback = callback;

        if (client == null) {
            MageLog.info("mLocationClient == null");
            // Lazy init uses the application from Mage rather than the caller's context.
            init(Mage.getInstance().getApplication());
        }

        MageLog.info("mLocationClient =" + (client == null));


        // The client is started only when stopped, since the receiver stops it after each result;
        // requestLocation then asks for a fresh fix.
        if (!client.isStarted()) {
            client.start();
        }
        client.requestLocation();
    }

    /**
     * 定位回调接口
     */
    public interface LocationCallback {
        void onLocation(LocationInfo info);

        void onFail(String msg);
    }


    /**
     * 初始化LocationClient
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Repeated calls are no-ops once the client exists.
        if (client != null) {
            return;
        }
        MageLog.info("J_LocationCallback.SDKInitializer");
        receiver = new LocationReceiver();
        client = new LocationClient(context);
        // Must come after the client is created, because setOption writes to client.
        configureOption();
        client.registerLocationListener(receiver);
    }

    /**
     * 设置配置参数
     */
    private static void configureOption() {
        LocationClientOption option = new LocationClientOption();
        // High accuracy mode with bd09ll coordinates; the longitude and latitude later passed to
        // LocationInfo are in that system.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Reports every 1000 ms while started. The client is stopped after each success or
        // failure, so onFail is not called repeatedly.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        setOption(option);

    }


    // ----------------------------------------------------------------

    /**
     * 设置百度定位的各项配置
     */
    public static void setOption(LocationClientOption option) {
        // Needs a non-null client, so init must have run first.
        client.setLocOption(option);
    }

    public static boolean isInitialized() {
        if (client == null) {
            MageLog.info("mLocationClient == null");
            return false;
        } else {
            return true;
        }
    }

    private static void stopClient() {
        // Guards against both a missing client and one that is already stopped.
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    /**
     * 实现百度定位回调接口
     */
    public static class LocationReceiver extends BDAbstractLocationListener {
        /**
         * Logs a multi-line summary of each result. Server, network and criteria errors call
         * onFail, stop the client and return without touching lastLocation. GPS, network, offline
         * and any other type fall through to the success path below.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\ncountry : ");
            sb.append(location.getCountry());
            sb.append("\nCity : ");
            sb.append(location.getCity());
            sb.append("\nCityCode : ");
            sb.append(location.getCityCode());
            sb.append("\nProvince : ");
            sb.append(location.getProvince());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                // The callback is not cleared on failure; the client is stopped so onFail is not
                // repeated.
                if (callback != null) {

                    callback.onFail("定位失败");

                }
                stopClient();
                return;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
                if (callback != null) {
                    callback.onFail("定位失败");

                }
                stopClient();
                return;
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                if (callback != null) {
                    callback.onFail("定位失败");

                }
                stopClient();
                return;
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            MageLog.info(sb.toString());
            //位置


            lastLocation = location;

            // LocationInfo takes longitude first, then latitude; its getters truncate both to four
            // decimals.
            LocationInfo infoResult = new LocationInfo(lastLocation.getLongitude(), lastLocation.getLatitude());

            infoResult.addressInfo = new LocationAddress();
            // Each address part becomes an empty string when PathUtils.isEmpty reports it empty.
            infoResult.addressInfo.address = emptyIfNull(lastLocation.getAddress().address);
            infoResult.addressInfo.city = emptyIfNull(lastLocation.getAddress().city);
            infoResult.addressInfo.district = emptyIfNull(lastLocation.getAddress().district);
            infoResult.addressInfo.province = emptyIfNull(lastLocation.getAddress().province);

            // The callback fires once and is then cleared, so later reports, such as the 1000 ms
            // scan updates, reach no one until requestLocation sets a new one.
            if (callback != null) {
                callback.onLocation(infoResult);
                callback = null;
            }

            // Stopping here ends the periodic scan after the first usable fix.
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }


        /**
         * Returns "" for any value PathUtils.isEmpty flags, and the value itself otherwise.
         */
        private static String emptyIfNull(String tmpStr) {
            if (PathUtils.isEmpty(tmpStr)) {
                return "";
            }
            return tmpStr;
        }
    }

}
