package com.cyvaza.framework.bean;

import java.io.Serializable;

/**
 * The ids the server returns for a sent greeting message.
 */
public class SendMessageBean implements Serializable {
    public String fromUserID;
    public String toUserID;
    public String msgID;
    public String sessionID;
}
