/*
 * Reads the saved location from AppPrefs, packs longitude, latitude and the province and city
 * values looked up through PlistManager into one JSON string, and sends it with the user id to the
 * geo endpoint. uploadLocation binds a context to the request before sending. sendLocation can
 * also be called directly, and then uses whatever binding the request already has.
 */
package com.cyvaza.framework.presenters;

import android.content.Context;

import com.cyvaza.framework.callback2.CodeCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.location.LocationInfo;
import com.cyvaza.plist.manager.PlistManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传地理位置
 */

public class GeoPresenter {

    public static final String geoUrl = ApiUrls.API2_BASE + "geo/userGeoInfo.php?";
    private JYRequest request;

    public GeoPresenter() {
        // One request object is created per presenter and reused by every later call to
        // sendLocation.
        request = RequestFactory.getRequest();
    }

    public void uploadLocation(Context context, CodeCallback callback) {
        request.bindContext(context);
        sendLocation(callback);
    }

    public void sendLocation(CodeCallback callback) {
        LocationInfo locInfo = AppPrefs.loadLocation();
        try {
            JSONObject locObj = new JSONObject();
            locObj.put("lng", locInfo.getLongitude());
            locObj.put("lat", locInfo.getLatitude());

            // The server receives the province and city from the saved address as looked up
            // through PlistManager, not the raw names.
            String location = PlistManager.getInstance().getValue(100, locInfo.addressInfo.province);
            String subLocation = PlistManager.getInstance().getValue(101, locInfo.addressInfo.city);

            locObj.put("location", location);
            locObj.put("subLocation", subLocation);

            request
                    .setRequestDesc("上传地理位置信息请求")
                    .setUrl(geoUrl)
                    .addParam("uid", UserSession.getUserId())
                    .addParam("loc", locObj.toString())
                    .send(callback);
        } catch (JSONException e) {
            // If building the JSON throws, the exception is only printed: the request is not sent
            // and the callback receives nothing.
            e.printStackTrace();
        }
    }

}
