/*
 * Records an advert click in page statistics and posts the click details to mkt/adviewclk. The
 * activity and fragment overloads each resolve a Context and log the click through
 * PageStatsReporter under page id 999995, with the clicked string followed by the location. They
 * then call the private Context overload. That overload sends a request only when the advert has
 * at least one click trace URL, though it does not send those URLs. The uid it sends is the user
 * id when logged in and the device id otherwise.
 */
package com.cyvaza.framework.advert.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import syvelio.framework.resource.ResourceHelper;
import syvelio.mage.Mage;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.utils.ScreenUtils;
import syvelio.mage.utils.AppUtils;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.framework.util.PageStatsReporter;

/**
 * 广告上报工具。
 */

public class AdvertClickReporter {


    /**
     * 广告上报，仅点击
     *
     * @param advertisement 广告对象
     * @param activity      上下文
     */
    public void reportClick(Advertisement advertisement, AppCompatActivity activity) {
        // logClick reads advertisement.location before the null check in the private overload, so
        // callers must pass a non-null advert.
        logClick(activity, advertisement);
        // The Context cast selects the private overload instead of calling this method again.
        reportClick(advertisement, (Context) activity);
    }

    public void reportClick(Advertisement advertisement, Fragment fragment) {
        logClick(fragment.getContext(), advertisement);
        reportClick(advertisement, fragment.getContext());
    }

    private void logClick(Context context, Advertisement advertisement) {
        PageStatsReporter.recordPageEnd("999995", ResourceHelper.getString(context, R.string.jy_advert_clicked) + advertisement.location);
    }

    private void reportClick(Advertisement advertisement, Context context) {
        // Having click trace URLs only gates the post. An advert with a null or empty list logs
        // the click above but posts nothing.
        if (null == advertisement || advertisement.clickTraceUrl == null || advertisement.clickTraceUrl.isEmpty()) {
            return;
        }
        // For example, a logged-in user whose info has uid 42 sends "42". A logged-out one sends
        // the device id, and a logged-in session with no user info sends "".
        String uid = UserSession.isLoggedIn() ? getUid() : DeviceUtils.getDeviceId(context);
        // The request runs on the application context from Mage, while the version and screen size
        // come from the passed context. channelID takes DeviceUtil.getCity().
        RequestFactory.postRequest()
                .withUrl(ApiUrls.W_BASE + "mkt/adviewclk?")
                .withContext(Mage.getInstance().getApplication())
                .addParam("location", advertisement.location)
                .addParam("uid", uid)
                .addParam("ad_id", "" + advertisement.adId)
                .addParam("product", advertisement.product)
                .addParam("clientVer", AppUtils.getVersionName(context))
                .addParam("clientID", DeviceUtil.getPlatformId())
                .addParam("channelID", DeviceUtil.getCity())
                .addParam("screenWidth", "" + ScreenUtils.getScreenWidth(context))
                .addParam("screenHeight", "" + ScreenUtils.getScreenHeight(context))
                .send();

    }


    /**
     * 获取当前用户的UID，未登录时为空串
     *
     * @return 用户id
     */
    private String getUid() {
        return UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().uid + "";
    }
}
