/*
 * Builds the ad list POST to mkt/adapi2 and connects its response to an AdvertListener. The
 * Context overload adds product when it is non-empty. The fragment overload adds common params
 * instead and no product. Both encode toUid as {"touid": …} in otherParams. requestAds then adds
 * location, stores the request and attaches a response handler. Before onLoaded, that handler
 * stamps location and the request's product param onto every advert, and it forwards server errors
 * to onError.
 */
package com.cyvaza.framework.advert.presenter;

import android.content.Context;

import syvelio.framework.fragment.MageFragment;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.handler.AdvertResponseHandler;
import com.cyvaza.framework.advert.listener.AdvertListener;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads adverts for one location and forwards them to the listener. It keeps the request of the
 * last load, in flight or done, for cancel().
 */
public class AdvertLoader {

    /**
     * Replaced on every load, so cancel() reaches only the most recent request.
     */
    private JYRequest request;

    /**
     * May be null; both callbacks check it before calling.
     */
    AdvertListener listener;

    public AdvertLoader(AdvertListener listener) {
        this.listener = listener;
    }

    public void loadAds(Context context, String location, String toUid, String product) {
        final JYRequest jyRequest = RequestFactory
                .postRequest()
                .withContext(context)
                .withUrl(ApiUrls.W_BASE + "mkt/adapi2?")
                .withUserAndDevice()
                .withDescription("加载广告 location = " + location + " , toUid = " + toUid);

        // When product is empty no param is added, and the product later stamped on each advert
        // comes from a param that was never set.
        if (!PathUtils.isEmpty(product)) {
            jyRequest.addParam("product", product);
        }

        try {
            if (!PathUtils.isEmpty(toUid)) {
                JSONObject jsonObject = new JSONObject();
                // For example, toUid "123" sends otherParams as {"touid":"123"}. An empty toUid
                // sends no otherParams.
                jsonObject.put("touid", toUid);
                jyRequest.addParam("otherParams", jsonObject.toString());
            }
        } catch (org.json.JSONException err) {
            err.printStackTrace();
        }

        requestAds(jyRequest, location);

    }


    /**
     * Unlike the Context overload, this one adds withCommonParams() and never sets product.
     */
    public void loadAds(MageFragment fragment, String location, String toUid) {
        final JYRequest jyRequest = RequestFactory
                .postRequest()
                .withContext(fragment.getContext())
                .withUrl(ApiUrls.W_BASE + "mkt/adapi2?")
                .withUserAndDevice()
                .withCommonParams()
                .withDescription("加载广告 location = " + location + " , toUid = " + toUid);


        try {
            if (!PathUtils.isEmpty(toUid)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("touid", toUid);
                jyRequest.addParam("otherParams", jsonObject.toString());
            }
        } catch (org.json.JSONException err) {
            err.printStackTrace();
        }

        requestAds(jyRequest, location);
    }

    private void requestAds(final JYRequest jyRequest, final String location) {
        // Location is added here for both overloads, after their own params.
        jyRequest.addParam("location", location);
        // Stored before the handler is attached, so cancel() can reach this request as soon as
        // requestAds has run.
        request = jyRequest;

        jyRequest.withHandler(new AdvertResponseHandler() {

            @Override
            public void onAdvertsLoaded(ArrayList<Advertisement> advertisements) {
                for (Advertisement advertisement : advertisements) {
                    // Entries in the response carry neither field, so every advert in one load
                    // gets the same location and product, taken from this request.
                    advertisement.location = location;
                    advertisement.product = jyRequest.getParams().get("product");
                }

                if (listener != null) {
                    listener.onLoaded(advertisements);
                }

            }

            @Override
            public void onServerError(int errorType, String errorMsg) {
                // The base handling runs first, then the listener is told.
                super.onServerError(errorType, errorMsg);
                if (listener != null) {
                    listener.onError(errorType, errorMsg);
                }
            }
        });
    }

    /**
     * Does nothing before the first load.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
