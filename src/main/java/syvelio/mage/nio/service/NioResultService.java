/*
 * Abstract Android service that receives send results from NioSocketService. It looks up the
 * original task in PendingTaskStore by message id, hands it to onSuccess or onFailure, and then
 * drops it from the store.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import syvelio.mage.nio.registry.PendingTaskStore;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioMessageWrapper;

/**
 * NIO数据交互结果拉取连接器，必须在Manifest中为其配置好对应的intent-filter
 */
public abstract class NioResultService extends Service {

    /**
     * Handles only the "syvelio.nio.message.result" action. Null intents, other actions and
     * missing results are ignored, and START_STICKY is always returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent == null || intent.getAction() == null)
            return START_STICKY;

        if(intent.getAction().equals("syvelio.nio.message.result")) {

            // The result arrives as the serializable "result" extra that NioSocketService attaches
            // after each synchronous send.
            NioMessageResult result = (NioMessageResult) intent.getSerializableExtra("result");

            if(result == null)
                return START_STICKY;

            if(result.isSuccess()){
                onSuccess(PendingTaskStore.getTask(result.getMessageId()));
            }
            else
            {
                onFailure(PendingTaskStore.getTask(result.getMessageId()));
            }

            // Removal comes after the callback, so the stored task stays reachable while the
            // subclass handles it.
            PendingTaskStore.removeTask(result.getMessageId());
        }

        return START_STICKY;
    }

    /**
     * 数据发送成功后的事件函数
     * @param task 任务结构体
     */
    public abstract void onSuccess(NioMessageWrapper task);

    /**
     * 数据发送失败后的事件函数
     * @param task 任务结构体
     */
    public abstract void onFailure(NioMessageWrapper task);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only through intents; binding is not supported.
        return null;
    }

}
