/*
 * Started service that requests one location fix, saves it to AppPrefs, optionally uploads it
 * through GeoPresenter, and then stops itself. Every success and failure path of the location and
 * upload callbacks ends in stopSelf, so each start runs a single request cycle.
 */
package com.cyvaza.framework.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import syvelio.mage.log.MageLog;

import com.cyvaza.framework.callback2.CodeCallback;
import com.cyvaza.framework.presenters.GeoPresenter;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.location.LocationInfo;

/**
 * 功能说明: 用户定位相关
 */

public class RefreshUserLocation extends Service {

    /**
     * 刷新定位地址
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RefreshUserLocation.class);
        // The static starter always asks for no upload, so this path only stores the location.
        intent.putExtra("upload", false);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        MageLog.infoWithTag("RefreshUserLocation", "onStartCommand");

        // A null intent, as on a restart of the service, skips locating, and no stopSelf runs on
        // this path.
        if (intent != null) {

            boolean uploadLocation = intent.getBooleanExtra("upload", false);
            startLocating(uploadLocation);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始定位
     */
    public void startLocating(final boolean uploadLocation) {
        MageLog.infoWithTag("RefreshUserLocation", "开始定位");

        com.cyvaza.location.LocationHelper.requestLocation(new com.cyvaza.location.LocationHelper.LocationCallback() {
            @Override
            public void onLocation(LocationInfo info) {
                MageLog.infoWithTag("RefreshUserLocation", "定位成功!");

                // A null fix is neither stored nor uploaded; the service just stops.
                if (info != null) {
                    // 存储定位信息
                    AppPrefs.saveLocation(info);

                    // 上传定位信息
                    if (uploadLocation) {
                        // When uploading, stopping is left to the upload callbacks, hence the
                        // early return.
                        uploadLocation();
                        return;
                    }
                }
                stopSelf();
            }

            @Override
            public void onFail(String msg) {
                MageLog.infoWithTag("RefreshUserLocation", "定位失败: " + msg);
                // 直接停掉服务
                stopSelf();
            }
        });
    }

    /**
     * 上传用户的定位信息
     */
    private void uploadLocation() {
        MageLog.infoWithTag("RefreshUserLocation", "即将上传用户地理位置");

        new GeoPresenter().uploadLocation(this, new CodeCallback() {
            @Override
            public void checkTokenExpired(String currentTag) {
                // This callback logs success and stops the service, as onFail does.
                MageLog.infoWithTag("RefreshUserLocation", "用户地理位置已更新");
                // 关闭服务
                stopSelf();
            }

            @Override
            public void onFail(String currentTag) {
                MageLog.infoWithTag("RefreshUserLocation", "用户地理位置更新失败");
                // 关闭服务
                stopSelf();
            }
        });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
