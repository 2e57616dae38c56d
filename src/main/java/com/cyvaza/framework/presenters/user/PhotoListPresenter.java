/*
 * Loads a user's life photos and hands the parsed list to PhotoListCallback. Each loadPhotos call
 * creates a new request bound to the given Activity or Fragment, records a Context, and sends the
 * token, quid and platform. Only a successful response is handled, in parsePhotos. The outcome is
 * reported as onLifePhotosLoaded with a list, possibly empty, when retcode is 1 and data is an
 * array, or as onLifePhotosEmpty for any other retcode or a JSON error.
 */
package com.cyvaza.framework.presenters.user;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.callback.PhotoListCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取生活照信息
 */
public class PhotoListPresenter {
    public static final String photosUrl = ApiUrls.API_BASE + "Ucenter/getPhotos?";
    private PhotoListCallback listener;
    private JYRequest request;
    private Context context;

    /**
     * 请求对象在发起请求时由{@link RequestFactory#postRequest()}创建
     *
     * @param listener
     */
    public PhotoListPresenter(PhotoListCallback listener) {
        this.listener = listener;
    }

    public void loadPhotos(Activity act, String quid, String platform) {
        // A fresh request is made on each call, so a second load does not reuse the previous
        // binding.
        request = RequestFactory.postRequest().bind(act);
        context = act;
        sendPhotosRequest(quid, platform);
    }

    public void loadPhotos(Fragment fragment, String quid, String platform) {
        request = RequestFactory.postRequest().bind(fragment);
        // The Context is taken from the fragment at the time of the call.
        context = fragment.getContext();
        sendPhotosRequest(quid, platform);
    }

    private void sendPhotosRequest(String quid, String platform) {
        request
                .setRequestDesc("获取生活照接口请求")
                .setUrl(photosUrl)
                .addParam("token", UserSession.getToken())
                .addParam("quid", quid)
                .addParam("platform", platform)
                .send(new ResponseHandler() {
                    // Only onSuccess is overridden, so start, finish and token-expiry handling
                    // stay with ResponseHandler's defaults.
                    @Override
                    public void onSuccess(syvelio.mage.net.request.BaseRequest callback, String response) {
                        parsePhotos(response);
                    }
                });
    }

    private void parsePhotos(String response) {
        // The list exists before parsing starts, so an empty data array still produces a callback
        // with zero items.
        ArrayList<LifePhotoBean> bean = new ArrayList<>();
        try {
            JSONObject dataResponse = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric retcode, and that case ends in
            // onLifePhotosEmpty.
            if (dataResponse.optInt("retcode") == 1) {
                // getJSONArray throws when data is missing or not an array. The catch below turns
                // that into onLifePhotosEmpty.
                JSONArray dataArray = dataResponse.getJSONArray("data");
                // Both branches call onLifePhotosLoaded. An array of length 0 gives an empty list,
                // not onLifePhotosEmpty.
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = (JSONObject) dataArray.get(i);
                        LifePhotoBean infoBean = new LifePhotoBean();
                        // Fields are copied by the keys written on each line, one bean per array
                        // entry in array order: three entries give a list of three.
                        infoBean.url = JsonHelper.getString("pid", item);
                        infoBean.thumbUrl = JsonHelper.getString("name", item);
                        infoBean.title = JsonHelper.getString("url", item);
                        infoBean.description = JsonHelper.getString("surl", item);
                        infoBean.date = JsonHelper.getString("status", item);
                        infoBean.location = JsonHelper.getString("photo_desc", item);
                        infoBean.sort = JsonHelper.getInt("photo_num", item);
                        bean.add(infoBean);
                    }

                    listener.onLifePhotosLoaded(bean);
                } else {
                    listener.onLifePhotosLoaded(bean);
                }

            } else {
                listener.onLifePhotosEmpty();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
            // A parse failure is reported the same way as a non-1 retcode, so callers cannot tell
            // an error from having no photos.
            listener.onLifePhotosEmpty();
        }

    }
}
