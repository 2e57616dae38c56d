/*
 * Abstract Android service that owns one NioController and routes connect, send, disconnect and
 * destroy intents to it. Send intents carry only a message id, and the task itself is fetched from
 * PendingTaskStore. Messages are sent on a single background thread in arrival order, and each
 * result goes as an intent to the service class from getResultServiceClass. Messages that arrive
 * while disconnected, or before login completes, wait in a queue that the controller's ready
 * callback drains.
 */
package syvelio.mage.nio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import syvelio.mage.nio.registry.PendingTaskStore;
import syvelio.mage.nio.controller.LoginHandler;
import syvelio.mage.nio.controller.NioController;
import syvelio.mage.nio.controller.callback.ReadyCallback;
import syvelio.mage.nio.heartbeat.HeartBeatFactory;
import syvelio.mage.nio.log.NioLogger;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.ConnectTask;
import syvelio.mage.nio.task.DestroyTask;
import syvelio.mage.nio.task.DisconnectTask;
import syvelio.mage.nio.task.NioMessageWrapper;
import syvelio.mage.nio.task.NioTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nio Socket 服务组件，为了规范好各个Nio子项目，本类只实现了最基础的连接、断开功能。
 */
public abstract class NioSocketService<T extends NioController> extends Service
{

    /**
     * NIO控制器
     */
    private T connector;

    /**
     * 心跳包设置
     */
    private HeartBeatFactory config;

    /**
     * 待发任务，用于未登录时存储发送任务，等待登录后，回调触发时发送
     */
    private ConcurrentLinkedQueue<NioTask> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * 发送线程：发送要等到写入完成，不能占用主线程；单线程保持发送顺序
     */
    private ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    /**
     * The subclass factories run in a fixed order: config first, then the controller. The
     * controller then receives this service, the login handler and finally the heartbeat config.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        config = createConfig();

        connector = createConnector();
        connector.setContext(this);
        connector.setLoginHandler(createEventHandler());

        // 注册一个回调，在登录成功后及时发布没发送的任务
        connector.setReadyCallback(new ReadyCallback()
        {
            @Override
            public void onReady()
            {
                // Drains the tasks queued before login. Each goes through handleTask again, so one
                // is re-queued, for the next onReady, if the connection dropped in the meantime.
                for (int count = pendingTasks.size(); count > 0; count--)
                {
                    NioTask task = pendingTasks.poll();
                    handleTask(task);

                }
            }
        });

        // 把配置打入控制器
        connector.setHeartBeatFactory(config);
    }

    /**
     * Unknown actions fall through and the service keeps running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // With START_STICKY the system may recreate the service after it is killed and restart it
        // with a null intent, which is ignored here.
        if (intent == null || intent.getAction() == null)
            return START_STICKY;

        // 未连接状态，开始连接
        if (intent.getAction().equals("syvelio.nio.service.connect"))
        {
            NioLogger.log("NioSocketService.onStartCommand: receive ACTION_CONNECT");
            connect();
        }
        // 接收发送广播，获取任务id，从PendingTaskStore拉取实体对象后，进行发送处理
        else if (intent.getAction().equals("syvelio.nio.service.send"))
        {
            NioLogger.log("NioSocketService.onStartCommand: receive ACTION_SEND");
            // The id extra must name a task already placed in PendingTaskStore; an unknown id is
            // ignored. The entry stays in the store here, and NioResultService removes it once the
            // result arrives.
            NioMessageWrapper task = PendingTaskStore.getTask
                    (
                            intent.getStringExtra("syvelio.messageWrapper.id")
                    );

            if (task != null)
                handleTask(task);

        }
        // 接收断开连接广播
        else if (intent.getAction().equals("syvelio.nio.service.disconnect"))
        {
            NioLogger.log("NioSocketService.onStartCommand: receive ACTION_DISCONNECT");
            disconnect();
        }
        // 接收销毁广播
        else if (intent.getAction().equals("syvelio.nio.service.destroy"))
        {
            NioLogger.log("NioSocketService.onStartCommand: receive ACTION_DESTROY");
            // stopSelf leads to onDestroy, which stops the controller.
            stopSelf();
        }


        return START_STICKY;
    }

    /**
     * 任务处理
     * @param task 任务
     */
    public void handleTask(@NonNull NioTask task)
    {
        // 连接
        if (task instanceof ConnectTask)
        {
            // Connect, disconnect and destroy tasks go straight to the controller on the calling
            // thread; only message tasks are queued or moved to the send thread.
            connector.connect((ConnectTask) task);
            return;
        }

        // 断开
        if (task instanceof DisconnectTask)
        {
            // Disconnect and destroy leave any queued pending tasks in place.
            connector.disconnect();
            return;
        }

        // 销毁
        if (task instanceof DestroyTask)
        {
            connector.stop();
            return;
        }

        // 其它任务都是消息发送任务
        if (task instanceof NioMessageWrapper)
        {
            // Final so the send runnable can capture it.
            final NioMessageWrapper nmw = (NioMessageWrapper) task;

            // 已经连接了，那就分两种情况
            if (connector.isConnected())
            {
                // 情况一，等待登录，但是还没登录成功，那么把任务缓存起来，等登录后在发送
                if(connector.getLoginHandler() != null && connector.getLoginHandler() != null && !connector.getLoginHandler().isLoggedIn())
                {
                    // Connected but not yet logged in, so the task waits for onReady. With no
                    // login handler, messages are sent at once.
                    pendingTasks.offer(task);
                }
                // 情况二，不等待登录登录，或者已经登录了，那么直接发送即可
                else
                {
                    // sendSync blocks until the write finishes, so it runs on the send thread.
                    sendExecutor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Blocks this worker, not the main thread, until the write completes
                            // or fails.
                            NioMessageResult result = connector.sendSync(nmw);

                            // 发送结果广播
                            Intent intent = new Intent("syvelio.nio.message.result");
                            // NioResultService matches the result back to its task by message id.
                            intent.putExtra("result", result);
                            intent.setClass(NioSocketService.this, getResultServiceClass());
                            startService(intent);
                        }
                    });

                }
            }
            else
            {
                // 当前未連接狀態，把消息暫存起來
                pendingTasks.offer(task);

                // 尝试连接
                if(!connector.isRunning())
                    connect();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The controller is stopped before the executor shuts down; shutdown lets already queued
        // sends run but accepts no new ones.
        super.onDestroy();
        handleTask(new DestroyTask());
        sendExecutor.shutdown();
    }

    /**
     * 连接
     */
    public abstract void connect();

    /**
     * 断开连接
     */
    public abstract void disconnect();

    /**
     * 创建连接配置句柄
     * @return 连接配置
     */
    @NonNull
    public abstract HeartBeatFactory createConfig();

    /**
     * 创建连接控制器
     * @return 控制器
     */
    @NonNull
    public abstract T createConnector();

    /**
     * 创建事件处理器句柄
     * @return 事件处理器句柄
     */
    public abstract LoginHandler createEventHandler();

    /**
     * 在NioSocketService中，处理数据交互的结果落地组件依赖注入入口
     * @return 处理数据交互的结果落地组件
     */
    public abstract Class<? extends NioResultService> getResultServiceClass();

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Started only through intents; no binding.
        return null;
    }

}
