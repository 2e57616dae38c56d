/*
 * Creates JYRequest builders of a given type. GET, POST and UPLOAD requests start with the current
 * session token as the token parameter. Creating one of them before the Mage framework has an
 * application throws MageRuntimeException.
 */
package com.cyvaza.framework.network;

import syvelio.mage.exceptions.MageRuntimeException;

import com.cyvaza.framework.session.UserSession;

/**
 * 请求工厂类
 */
public class RequestFactory {

    public static JYRequest getRequest() {
        return createRequest("GET");
    }

    public static JYRequest postRequest() {
        return createRequest("POST");
    }

    public static JYRequest uploadRequest() {
        return createRequest("UPLOAD");
    }

    public static JYRequest createRequest() {
        return postRequest();
    }

    public static JYRequest downloadRequest() {
        // Download requests skip both the initialization check and the token parameter.
        return new JYRequest().setRequestType("DOWNLOAD");
    }

    private static JYRequest createRequest(String type) {
        if (syvelio.mage.Mage.getInstance().getApplication() == null) {
            throw new MageRuntimeException("创建JYRequest之前请先初始化Mage框架");
        }

        return new JYRequest().setRequestType(type).addParam("token", UserSession.getToken());
    }
}
