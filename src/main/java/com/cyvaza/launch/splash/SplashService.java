package com.cyvaza.launch.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import syvelio.mage.cache.CacheDirManager;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.codec.Md5Util;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * 闪屏广告素材缓存服务：把有效广告的素材下载到splash_cache/md5(mediaUrl)，下次启动时由欢迎页展示
 */
public class SplashService extends Service {

    private static final String TAG = "SplashService";

    // 尚未结束的下载数
    private int pending = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<Advertisement> adList = null;
        if (intent != null) {
            adList = (ArrayList<Advertisement>) intent.getSerializableExtra("adList");
        }

        if (adList != null) {
            for (Advertisement advertisement : adList) {
                // 只缓存有效期内、有素材地址的广告
                if (SplashUtils.isAdActive(advertisement) && !PathUtils.isEmpty(advertisement.mediaUrl)) {
                    download(advertisement.mediaUrl);
                }
            }
        }

        if (pending == 0) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * 下载素材，已缓存的文件不会重复下载
     */
    private void download(final String mediaUrl) {
        pending++;
        RequestFactory.downloadRequest()
                .setRequestDesc("缓存闪屏广告")
                .setUrl(mediaUrl)
                .setCacheDir(CacheDirManager.getInstance().getDirPath("splash_cache"))
                .setFileName(Md5Util.md5Hex(mediaUrl))
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        MageLog.infoWithTag(TAG, "闪屏广告已缓存: " + mediaUrl + " -> " + file.getAbsolutePath());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pending--;
                        if (pending == 0) {
                            stopSelf();
                        }
                    }
                });
    }
}
