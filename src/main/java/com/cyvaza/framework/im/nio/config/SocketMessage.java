/*
 * Pairs an Android Context with a text payload; only the payload can be read back, and
 * SocketMessageTask sends it as-is.
 */
package com.cyvaza.framework.im.nio.config;

import android.content.Context;

public class SocketMessage {

    private Context context;

    private String payload;

    public SocketMessage(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

}
