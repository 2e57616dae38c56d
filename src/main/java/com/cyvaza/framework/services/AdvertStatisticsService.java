/*
 * Runs advertising statistics reports in the background. A caller calls addTask, which sends an
 * intent carrying the serialized task to this service. onStartCommand unpacks the task, drops
 * invalid ones, and appends the rest to the static pendingTasks queue. If the running flag shows
 * no worker, it starts a StatisticsThread. That thread drains the queue, firing one request per
 * task's URL, then clears the flag so a later task starts a new thread.
 */
package com.cyvaza.framework.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.advert.presenter.AdvertCallbackTask;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 广告统计的业务逻辑，放到service里面，后台挨个处理任务队列上的数据
 */
public class AdvertStatisticsService extends Service {


    /**
     * 待处理的任务队列
     */
    public static ConcurrentLinkedQueue<AdvertCallbackTask> pendingTasks;

    /**
     * 记录后台线程是否正在运行的标记
     */
    private static boolean running = false;

    /**
     * 统计上报的后台线程
     */
    private StatisticsThread statisticsThread;

    /**
     * Null arguments are checked again despite the NonNull annotations, so a null context or task
     * returns quietly instead of throwing.
     */
    public static void addTask(@NonNull Context context, @NonNull AdvertCallbackTask task) {

        if (context == null || task == null)
            return;

        // This action string must match the one checked in onStartCommand, or the service ignores
        // the intent.
        Intent newIntent = new Intent("com.cyvaza.framework.services.AdvertStatisticsService.add.task");
        newIntent.setClass(context, AdvertStatisticsService.class);
        // The task travels as a Serializable extra and is read back with getSerializableExtra.
        newIntent.putExtra("advertTask", task);
        context.startService(newIntent);
    }

    /**
     * 标记后台线程的运行状态
     */
    private synchronized void setRunning(boolean isRunning) {
        running = isRunning;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            // Intents without this action, including plain starts, fall through without queuing
            // anything.
            if (!PathUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.cyvaza.framework.services.AdvertStatisticsService.add.task")) {

                AdvertCallbackTask task = (AdvertCallbackTask) intent.getSerializableExtra("advertTask");

                if (task == null)
                    return super.onStartCommand(intent, flags, startId);

                // Invalid tasks are dropped silently and never reach the queue.
                if (task.isValid()) {

                    if (pendingTasks == null)
                        pendingTasks = new ConcurrentLinkedQueue<>();

                    pendingTasks.offer(task);

                    // When a thread is already running, no new one is started; the running thread
                    // keeps polling until the queue is empty.
                    if (!running) {
                        statisticsThread = new StatisticsThread();
                        statisticsThread.start();
                    }
                }
            }
        }
        // The superclass value decides how the system treats the service if its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void report(AdvertCallbackTask task) {

        if (task == null)
            return;

        // Each report is a single request to the task's own URL, and its response is not examined.
        JYRequest request = RequestFactory
                .getRequest()
                .setUrl(task.getUrl())
                .withTag("AdvertStatisticsService")
                .withLoading(true)
                .withMessage("广告统计, type = " + task.getType());

        // 开启请求
        request.execute();
    }

    class StatisticsThread extends Thread {

        @Override
        public void run() {
            setRunning(true);

            if (pendingTasks == null) {
                setRunning(false);
                return;
            }

            while (!pendingTasks.isEmpty()) {
                // poll returns null if the queue empties between the isEmpty check and this call,
                // and report returns early on null.
                AdvertCallbackTask task = pendingTasks.poll();
                report(task);
            }

            // Clearing the flag once the queue is empty lets the next onStartCommand start a fresh
            // thread.
            setRunning(false);
        }
    }

}
