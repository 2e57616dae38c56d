/*
 * Receives the result of a bottle reply, with the server message on success.
 */
package com.cyvaza.bottle.callback;

public interface BottleReplyCallback {
    /**
     *  回复成功
     */
    void onReplySuccess(String msg);

    /**
     *  回复失败
     */
    void onReplyError();
}
