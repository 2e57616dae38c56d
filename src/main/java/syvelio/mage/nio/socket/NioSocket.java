/*
 * Wraps a MINA NioSocketConnector for a single client connection. setup must run first; it builds
 * a fresh connector with the codec filters, an optional keep-alive filter and the event handler.
 * connect then dials on a single-thread executor and stores the connect future and session in
 * volatile fields, which send, isConnected and disconnect read. destroy tears all of this down,
 * after which setup is needed again before connecting. Every public method except isConnecting is
 * synchronized on this object, but the dialing itself runs outside that lock.
 */
package syvelio.mage.nio.socket;

import android.support.annotation.NonNull;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.nio.config.NioConfig;
import syvelio.mage.nio.callback.ErrorMessages;
import syvelio.mage.nio.heartbeat.HeartBeatFactory;
import syvelio.mage.nio.log.NioLogger;
import syvelio.mage.nio.result.NioMessageResult;
import syvelio.mage.nio.task.NioMessageWrapper;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Socket连接工具
 *
 */
public class NioSocket
{

    /**
     * Socket连接器
     */
    private NioSocketConnector connector;

    /**
     * 连接结果，通过它获取session
     */
    private volatile ConnectFuture connectFuture;

    /**
     * session对象
     */
    private volatile IoSession session;

    /**
     * 线程池，每次连接都需要用到
     */
    private ExecutorService executor;

    /**
     * 异步任务，用于连接网络用
     */
    private FutureTask<Boolean> connectTask;

    /**
     * 指示是否正在连接
     */
    private volatile boolean connecting = false;

    /**
     * 简单的构造方法，但不进行初始化
     */
    public NioSocket()
    {
        NioLogger.log("NioSocket.NioSocket()");
    }

    /**
     * 初始化Socket连接工具
     *
     * @param timeOut            连接超时时间
     * @param handler            Mina的事件句柄
     * @param heartBeatFactory   心跳包协议
     * @param configs            编译码配置
     */
    public synchronized void setup(long timeOut, @NonNull IoHandler handler, HeartBeatFactory heartBeatFactory, NioConfig... configs)
    {
        NioLogger.log("NioSocket.setup()");

        // 实例化连接器
        if (connector != null && !connector.isDisposed())
            connector.dispose();
        // Any previous connector is disposed first, so a repeated setup starts from an empty
        // filter chain. The timeout below is in milliseconds.
        connector = new NioSocketConnector();

        // 设置超时时间
        connector.setConnectTimeoutMillis(timeOut);

        // 设置数据处理器
        connector.setHandler(handler);

        // 设置解码过滤器
        if (configs != null && configs.length > 0)
        {
            // Codec filters are appended in array order, each under its config's name. The names
            // must differ, because the chain identifies filters by name.
            for (int i = 0; i < configs.length; i++)
                connector.getFilterChain().addLast(configs[i].getName(), new ProtocolCodecFilter(configs[i].getCodecFactory()));
        }

        // 心跳包
        if (heartBeatFactory != null)
        {
            // The keep-alive filter goes after the codecs, so incoming heartbeats reach it as
            // decoded Strings, matching HeartBeatFactory's checks. It is named by the heartbeat
            // text, and its interval and timeout are in seconds.
            connector.getFilterChain().addLast
                    (
                            heartBeatFactory.getHeartBeatMessage(),
                            new KeepAliveFilter
                                    (
                                            heartBeatFactory,
                                            heartBeatFactory.getIdleStatus(),
                                            heartBeatFactory.getTimeoutHandler(),
                                            heartBeatFactory.getInterval(),
                                            heartBeatFactory.getTimeout()
                                    )
                    );
        }
    }

    /**
     * 连接服务器
     *
     * @param ip   服务器地址
     * @param port 服务器端口号
     */
    public synchronized void connect(final String ip, final int port)
    {
        NioLogger.log("NioSocket.connect(" + ip + "," + port + ")");

        // A connect call while one is still in progress is ignored. The flag is cleared when the
        // attempt ends or on destroy.
        if (connecting)
            return;

        connecting = true;

        // 实例化异步任务
        connectTask = new FutureTask<>(new Callable()
        {
            @Override
            public Object call() throws Exception
            {
                return doConnect();
            }

            public Boolean doConnect() throws Exception
            {

                // If the attempt failed, getSession throws, so the handler learns of it through
                // the catch below.
                try
                {
                    // 创建连接地址对象
                    InetSocketAddress inetAddress = new InetSocketAddress(ip, port);

                    // 建立连接
                    connectFuture = connector.connect(inetAddress);

                    // 等待连接完成
                    connectFuture.awaitUninterruptibly();

                    // 获取session对象
                    session = connectFuture.getSession();

                    connecting = false;
                }
                catch (Exception e)
                {

                    // 抛出异常时，手动触发exceptionCaught和sessionClosed方法函数
                    connector.getHandler().exceptionCaught(null, new Throwable(e.getMessage(), e.getCause()));
                    // The handler receives a null session in both calls, so its implementations
                    // must allow for that.
                    connector.getHandler().sessionClosed(null);
                    // Clearing the flag lets a later connect call try again.
                    connecting = false;
                    return false;
                }

                return true;
            }

        });

        // 实例化线程池
        if (executor == null || executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();

        // 提交异步任务
        executor.submit(connectTask);
    }

    /**
     * Reads the volatile flag without taking the lock.
     */
    public boolean isConnecting()
    {
        return connecting;
    }

    /**
     * 发送消息到服务器，等待写入完成后返回结果
     *
     * @param nmw 消息结构体
     * @return 发送结果对象
     */
    public synchronized NioMessageResult send(NioMessageWrapper nmw)
    {

        NioLogger.log("NioSocket.sendMessage() id = " + nmw.getMessageId());

        // 实例化返回结果
        NioMessageResult result = new NioMessageResult(nmw.getMessageId());

        // 数据帧不能为空
        if (nmw == null || PathUtils.isEmptyPlus(nmw.getContent()))
        {
            // Checks run in order: empty content gives -6, a missing or closed session -3, and a
            // null write future -4. A write that does not complete gives -4 again.
            result.setSuccess(false);
            result.setCode(-6);
            result.setMessage(ErrorMessages.getInstance().getMessage(-6));
            return result;
        }

        // 无效，返回
        if (session == null || !session.isConnected())
        {
            result.setSuccess(false);
            result.setCode(-3);
            result.setMessage(ErrorMessages.getInstance().getMessage(-3));
            return result;
        }

        // The wrapper itself goes down the filter chain, where an encoder such as
        // FrameProtocolEncoder turns it into a frame.
        WriteFuture writeFuture = session.write(nmw);

        if (writeFuture == null)
        {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }

        // 等待发送结果
        writeFuture.awaitUninterruptibly();

        // awaitUninterruptibly above blocks while holding this object's lock, so a disconnect or
        // another send waits for it.
        if (writeFuture.isWritten())
        {
            // On success the code stays -1 and the message stays null.
            result.setSuccess(true);
            return result;
        }
        else
        {
            result.setSuccess(false);
            result.setCode(-4);
            result.setMessage(ErrorMessages.getInstance().getMessage(-4));
            return result;
        }
    }

    /**
     * 判断与服务器的连接状态
     *
     * @return 连接状态（true：有效 false：无效）
     */
    public synchronized boolean isConnected()
    {
        NioLogger.log("NioSocket.isConnected()");
        // All six must hold: an active connector, a connect future that connected, and a live
        // session.
        return connector != null
                && connector.isActive()
                && connectFuture != null
                && connectFuture.isConnected()
                && session != null
                && session.isConnected();
    }

    /**
     * 断开连接
     */
    public synchronized void disconnect()
    {
        if (session != null && session.isConnected())
        {
            // Only the session closes; connector and executor stay, so connect can be called again
            // without setup.
            session.closeNow();
            NioLogger.log("NioSocket.disconnect: session.closeNow()");
        }
    }

    /**
     * 销毁并清除Socket连接工具
     */
    public synchronized void destroy()
    {

        NioLogger.log("NioSocket.destroy()");

        // 关闭session
        if (session != null && session.isConnected())
        {
            session.closeNow();
            session = null;
            NioLogger.log("NioSocket.destroy: session.closeNow()");
        }

        // 取消连接请求
        if (connectFuture != null)
        {
            // Cancelling the future ends a connect still waiting on it.
            connectFuture.cancel();
            connectFuture = null;
            NioLogger.log("NioSocket.destroy: connectFuture.cancel()");
        }

        // 清空连接器
        if (connector != null && !connector.isDisposed())
        {
            // Disposal waits for the connector's threads to end. The field is cleared, so setup
            // must run before the next connect.
            connector.dispose(true);
            connector = null;
            NioLogger.log("NioSocket.destroy: connector.dispose(true)");
        }

        // 弃用连接任务
        if (connectTask != null)
        {
            // Interrupts the connect task if it is running and clears the connecting flag.
            connectTask.cancel(true);
            connectTask = null;
            connecting = false;
            NioLogger.log("NioSocket.destroy: futureTask.cancel(true)");
        }

        // 关闭并清空线程池
        if (executor != null && !executor.isShutdown())
        {
            // A later connect creates a new executor, since the field is null.
            executor.shutdown();
            executor = null;
            NioLogger.log("NioSocket.destroy: executorService.shutdown()");
        }

    }

}
