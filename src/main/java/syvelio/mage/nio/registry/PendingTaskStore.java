/*
 * Process-wide map from message id to NioMessageWrapper: NioServiceLauncher.send stores each
 * wrapper before starting the service, getTask reads one without removing it, and removeTask takes
 * it out, returning null for an unknown id. A second put with the same id replaces the first.
 */
package syvelio.mage.nio.registry;

import android.support.annotation.NonNull;

import syvelio.mage.nio.task.NioMessageWrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 这是一张注册表，网络请求任务被发送后，它会被登记到这里来
 */
public class PendingTaskStore {

    public static ConcurrentHashMap<String, NioMessageWrapper> pendingTasks = new ConcurrentHashMap<String, NioMessageWrapper>();

    /**
     * 发送请求时，将请求送入注册表
     */
    public static synchronized void putTask(@NonNull NioMessageWrapper task) {
        pendingTasks.put(task.getMessageId(), task);
    }

    /**
     * 取出请求时，将请求从注册表中删除
     */
    public static synchronized NioMessageWrapper removeTask(@NonNull String messageID) {
        return pendingTasks.remove(messageID);
    }

    /**
     * 通过ID来取到请求
     */
    public static synchronized NioMessageWrapper getTask(@NonNull String messageID) {
        return pendingTasks.get(messageID);
    }

}
