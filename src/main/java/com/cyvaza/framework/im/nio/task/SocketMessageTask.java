/*
 * Wraps a SocketMessage for the NIO send path; buildMessage logs the payload and returns it
 * unchanged as the text written to the socket.
 */
package com.cyvaza.framework.im.nio.task;

import android.support.annotation.NonNull;

import syvelio.mage.nio.log.NioLogger;
import syvelio.mage.nio.task.NioMessageWrapper;

import com.cyvaza.framework.im.nio.config.SocketMessage;

/**
 * NIO消息发送任务
 */

public class SocketMessageTask extends NioMessageWrapper<SocketMessage> {

    public SocketMessageTask(@NonNull SocketMessage task) {
        super(task);
    }

    @Override
    public String buildMessage(SocketMessage task) {
        NioLogger.log(task.getPayload());
        return task.getPayload();
    }

}
