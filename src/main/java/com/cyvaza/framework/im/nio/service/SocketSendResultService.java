/*
 * Receives the outcome of each queued socket send. For wrappers of type chat, it broadcasts a
 * success or failure Intent that carries the message id. Other types are only logged.
 */
package com.cyvaza.framework.im.nio.service;

import android.content.Intent;

import syvelio.mage.log.MageLog;
import syvelio.mage.nio.service.NioResultService;
import syvelio.mage.nio.task.NioMessageWrapper;

public class SocketSendResultService extends NioResultService{

    @Override
    public void onSuccess(NioMessageWrapper wrapper) {
        MageLog.infoWithTag("NioSocket","SocketSendResultService.sendSuccess: " + wrapper.getMessage());
        // With the literal first, a null type just fails the match.
        if("chat".equals(wrapper.getType())){
            // Receivers must register for these exact action strings to learn which msgId was sent
            // or failed.
            Intent msgSuccess = new Intent("com.bhjy.chat.send.success");
            msgSuccess.putExtra("msgId", wrapper.getMessageId());
            sendBroadcast(msgSuccess);
        }
    }

    @Override
    public void onFailure(NioMessageWrapper wrapper) {
        MageLog.infoWithTag("NioSocket","SocketSendResultService.sendFail: " + wrapper.getMessage());
        if("chat".equals(wrapper.getType())){
            Intent msgFail = new Intent("com.bhjy.chat.send.fail");
            msgFail.putExtra("msgId", wrapper.getMessageId());
            sendBroadcast(msgFail);
        }
    }
}
