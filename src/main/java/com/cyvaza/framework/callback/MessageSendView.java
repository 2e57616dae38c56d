/*
 * Message send results: a failure with its text, or a success with the SendMessageBean.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.bean.SendMessageBean;

public interface MessageSendView {

    void sendMessageFaild(String msg);

    void sendMessageSuccess(SendMessageBean sms);

}
