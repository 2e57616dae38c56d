/*
 * Callback pair that AdvertLoader uses to deliver a loaded advert list or an error code with its
 * message.
 */
package com.cyvaza.framework.advert.listener;

import com.cyvaza.framework.advert.bean.Advertisement;

import java.util.ArrayList;

public interface AdvertListener {

    void onLoaded(ArrayList<Advertisement> advertisements);

    void onError(int errorCode, String errorDes);
}
