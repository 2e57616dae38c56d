/*
 * Runs the launch sequence for a WelcomeView. start stores the activity, initializes several SDKs,
 * then posts the init request. That request's callback either hands dialogs to the view or moves
 * on to loading the opening ad. The ad result picks showAdvertisement for an active ad whose media
 * is already cached, and navigateNext otherwise. The activity field is used by the ad callback and
 * is set only in start, so start must run before any ad callback fires.
 */
package com.cyvaza.launch.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import syvelio.mage.Mage;
import syvelio.mage.cache.CacheDirManager;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.FrameworkConfig;
import com.cyvaza.framework.advert.listener.AdvertListener;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.presenter.AdvertLoader;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.codec.Md5Util;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.location.LocationHelper;
import com.cyvaza.framework.userlocation.UserLocationInfo;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.launch.splash.SplashService;
import com.cyvaza.launch.splash.SplashUtils;
import com.cyvaza.share.ShareSdkInitializer;
import com.cyvaza.statistics.StatisticsAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 欢迎页presenter
 */

public class WelcomePresenter {
    WelcomeView view;

    Activity activity;

    public WelcomePresenter(WelcomeView v) {
        this.view = v;
    }

    public void start(BaseActivity activity) {

        // Stored first because adCallback later needs it to start SplashService.
        this.activity = activity;

        initSdks(activity);

        requestAppInit(activity);

    }

    private void initSdks(BaseActivity activity) {

        try {
            // Set up before the other SDKs so findCachedAd can later resolve splash_cache; each
            // failure is only printed and startup goes on.
            CacheDirManager.getInstance().init(activity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        Mage.getInstance().setDebug(FrameworkConfig.logEnabled);

        ShareSdkInitializer.initSdk(activity);

        LocationHelper.refreshLocation(activity);

        // Creates a throwaway WebView only to read its default user agent.
        initWebView(activity);

        StatisticsAgent.init(activity, DeviceUtil.getCity());

    }

    /**
     * 请求app初始化接口
     */
    private void requestAppInit(final Activity activity) {
        // Posts to the init endpoint with common params; every outcome except a raised dialog ends
        // in loadAdvert.
        RequestFactory.postRequest()
                .setUrl(ApiUrls.REG_LOGIN_URL + "init")
                .attachActivity(activity)
                .setDescription("APP启动初始化接口")
                .withCommonParams()
                .withHandler(new WelcomeInitCallback() {
                    @Override
                    public void onInitSuccess() {

                        loadAdvert();

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // An error shows a toast, then startup continues with the ad load.
                        view.showShortToast(msg);
                        loadAdvert();
                    }


                    @Override
                    public void onNoticeAvailable(boolean isForce, String msg) {
                        // 弹框
                        view.showDialog(isForce, msg);
                    }

                    @Override
                    public void onUpdateAvailable(UserLocationInfo info) {
                        // The info goes to the view as parseUpdate built it; moving on after an
                        // update dialog is up to the view.
                        view.showUpdate(info);
                    }
                });

    }

    /**
     * 起始页加载广告
     */
    private void loadAdvert() {
        // With ads disabled the view navigates straight away; otherwise the loader gets adCallback
        // and the flow continues there.
        if (adEnabled) {
            advertPresenter = new AdvertLoader(adCallback);
            advertPresenter.loadAds(activity, "rh_Android_open", null, 20 + "");
        } else {
            view.navigateNext();
        }

    }

    private boolean adEnabled = true;
    private AdvertLoader advertPresenter;

    AdvertListener adCallback = new AdvertListener() {
        @Override
        public void onLoaded(ArrayList<Advertisement> adList) {
            // The full list is handed to SplashService on every load, before a cached ad is
            // picked.
            Intent intent = new Intent(activity, SplashService.class);
            intent.putExtra("adList", adList);
            activity.startService(intent);

            // Only an ad whose media is already on disk can be shown now; if none qualifies, the
            // view navigates on.
            Advertisement splash = findCachedAd(adList);
            if (splash != null) {
                view.showAdvertisement(splash);
            } else {
                // 重定向到功能主页面
                view.navigateNext();
            }

        }

        // An ad load failure does not block startup; the view moves on.
        @Override
        public void onError(int errorCode, String msg) {
            // 重定向到功能主页面
            view.navigateNext();
        }
    };

    /**
     * 发现有效并且已经下载的广告
     */
    private Advertisement findCachedAd(ArrayList<Advertisement> adList) {
        // Returns the first ad in list order that SplashUtils marks active, has a non-empty
        // mediaUrl and has a non-empty cache file. Returns null for a null or empty list or when
        // nothing matches.
        if (adList == null || adList.size() == 0) {
            return null;
        } else {
            for (Advertisement next : adList) {

                boolean isActive = SplashUtils.isAdActive(next); // 是否有效的
                // 表示有效的
                if (isActive) {
                    String mediaUrl = next.mediaUrl;
                    if (!PathUtils.isEmpty(mediaUrl)) {
                        // The cache file name is the MD5 hex of mediaUrl inside the splash_cache
                        // directory, so the same URL always maps to the same file.
                        File cacheFile = new File(CacheDirManager.getInstance().getDirPath("splash_cache"), Md5Util.md5Hex(mediaUrl));
                        if (cacheFile.exists() && cacheFile.length() > 0) {
                            return next;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView(Context context) {
        WebView mWebView = new WebView(context);
        String userAgent = mWebView.getSettings().getUserAgentString();
        AppPrefs.saveWebUserAgent(userAgent);
        // Destroyed right after reading the user agent, which is kept in AppPrefs for later use.
        mWebView.destroy();
    }


}
