package com.cyvaza.launch.splash;

import syvelio.mage.cache.CacheDirManager;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.codec.Md5Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 闪屏广告工具
 */
public class SplashUtils {

    /**
     * 广告是否在有效期内（validity_start_time ~ validity_end_time，格式yyyy-MM-dd HH:mm:ss）
     */
    public static boolean isAdActive(Advertisement advertisement) {
        if (advertisement == null
                || PathUtils.isEmpty(advertisement.validityStartTime)
                || PathUtils.isEmpty(advertisement.validityEndTime)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date start = format.parse(advertisement.validityStartTime);
            Date end = format.parse(advertisement.validityEndTime);
            Date now = new Date();
            return !now.before(start) && !now.after(end);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 广告素材的缓存文件：splash_cache/md5(mediaUrl)
     */
    public static File getCacheFile(String mediaUrl) {
        return new File(CacheDirManager.getInstance().getDirPath("splash_cache"), Md5Util.md5Hex(mediaUrl));
    }
}
