/*
 * Moves incoming message strings onto a queue processed off the main thread: onNewMessage starts
 * this service with the string in an Intent, onStartCommand checks the action and extra, and
 * startProcess parses the JSON, queues it and starts a worker thread if none is running. The
 * worker passes queued messages to the filter chain in arrival order, then exits once the queue is
 * empty. The isStart flag, read and written only under the service's lock, keeps at most one
 * worker draining the queue at a time.
 */
package syvelio.im.chatkit.kit.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import syvelio.im.chatkit.filters.CIM_MessageFilterChain;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpExtras;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来在线程中处理推送过来的消息，
 * 所有消息按顺序交给消息过滤链，全都在单个线程里处理。
 */
public class MessageProcessor extends Service {

    // 接受新消息的过程
    public static final String CIM_ACTION_NEW_MESSAGE = "syvelio.im.chatkit.process.message";

    // 要处理的消息对象
    public static final String CIM_OBJ_KEY = "cim_process_obj";

    /**
     * Filled under the lock by startProcess and drained by the worker thread without the lock.
     */
    private ConcurrentLinkedQueue<JSONObject> queue = new ConcurrentLinkedQueue<>();
    private ProcessThread processThread;
    private boolean isStart = false;

    public MessageProcessor() {
        super();
    }

    /********************************************************************
     * 启动本服务，对传入的消息进行处理
     */
    public static void onNewMessage(Context context, String responseMessage) {

        Intent intent = new Intent(CIM_ACTION_NEW_MESSAGE);
        intent.putExtra(CIM_OBJ_KEY, responseMessage);
        intent.setClass(context, MessageProcessor.class);

        context.startService(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 排除空的情况
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);

        // 排除Action不一致的情况
        if (!intent.getAction().equals(CIM_ACTION_NEW_MESSAGE))
            return super.onStartCommand(intent, flags, startId);

        // 取出消息对象
        String messageObj = JumpExtras.getString(CIM_OBJ_KEY, intent);

        // 如果消息对象为空，就什么也不干
        if (PathUtils.isEmpty(messageObj))
            return super.onStartCommand(intent, flags, startId);

        // 开始处理
        startProcess(messageObj);

        return super.onStartCommand(intent, flags, startId);

    }

    public synchronized void startProcess(String jsonString) {

        // 为每条消息建立对象
        JSONObject messageObj = null;
        try {

            // 给消息队列添加元素
            messageObj = new JSONObject(jsonString);
            queue.offer(messageObj);

            // 启动消息处理线程
            if (!isStart) {

                // 新建线程
                processThread = new ProcessThread();

                // 将开启标识设为true
                isStart = true;

                // 启动
                processThread.start();

            }

        } catch (JSONException e) {
            // Text that is not valid JSON is printed and dropped; nothing is queued and no worker
            // starts.
            e.printStackTrace();
        }

    }

    class ProcessThread extends Thread {

        @Override
        public void run() {

            while(true) {

                while(queue.size() > 0) {

                    CIM_MessageFilterChain.getInstance().process(queue.poll());

                }

                // The empty check repeats under the lock: a message offered after the inner loop
                // ended is either seen here, so the loop runs again, or arrives after isStart is
                // false, so startProcess starts a new worker.
                synchronized (MessageProcessor.this) {
                    if (queue.isEmpty()) {
                        // 运行解锁
                        isStart = false;
                        return;
                    }
                }

            }

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
